/*
 * Issues the first-charge check request: checkFirstCharge sends a FirstPayParam through
 * RequestHelper and parses the response JSON into CheckFistChargeModel, returning an RxJava
 * Observable. The request path and URL builder come from the annotation on FirstPayParam.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge

import com.quavatro.cyvozo.business.commercial.pay.model.CheckFistChargeModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.quavatro.cyvozo.network.builder.URLBuilder
import rx.Observable

/**
 * 首充相关网络请求
 */
object FirstChargeRepository {
    /**
     * 请求首充检查接口
     */
    @JvmStatic
    fun checkFirstCharge(): Observable<JsonModelParser<CheckFistChargeModel>> {
        return RequestHelper.send(
            FirstPayParam(),
            JsonModelParser(CheckFistChargeModel::class.java),
            null,
            0
        )
    }

    @URLBuilder.Path(
        urlKey = "App/api/user/first_pay/check",
        builder = InkeURLBuilder::class
    )
    /**
     * Declares no fields of its own; only its annotation supplies the path and builder.
     */
    class FirstPayParam : ParamEntity()
}
