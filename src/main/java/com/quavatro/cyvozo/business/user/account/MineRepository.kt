/*
 * Sends one request built from the nested UnionSwitchConfigParam and returns its Observable, with
 * the body typed by JsonModelParser as UnionSwitchModel, which holds the is_have_live flag.
 */
package com.quavatro.cyvozo.business.user.account

import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.Observable

object MineRepository {

    /**
     * 获取公会 是否有主播
     *
     */
    @JvmStatic
    fun getUnionSwitch(): Observable<JsonModelParser<UnionSwitchModel>> = RequestHelper.send(UnionSwitchConfigParam(), JsonModelParser(UnionSwitchModel::class.java), null, 0) // 0: 不缓存

    /**
     * Carries no fields; the annotation alone picks the URL key and builder and sets isRetry to
     * true.
     */
    @URLBuilder.Path(urlKey = "App/api/room/manage_situation/is_have_live", builder = InkeURLBuilder::class, isRetry = true)
    class UnionSwitchConfigParam : ParamEntity()

}
