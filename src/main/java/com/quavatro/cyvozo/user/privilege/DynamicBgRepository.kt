/*
 * Declares the request endpoints for dynamic homepage backgrounds and one fetch function for each.
 * Each Param class carries its URL key in a URLBuilder.Path annotation with InkeURLBuilder, and
 * its constructor fields (id, tid) are its only own data. Each fetch wraps a new Param with a
 * response parser and hands both to RequestHelper. The two list fetches and the personal fetch
 * parse JSON into a model, while the select call goes through sendWithRetry with an ApiResult over
 * BaseModel.
 */
package com.quavatro.cyvozo.user.privilege

import com.quavatro.cyvozo.business.user.account.model.PersonalDynamicBgModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.privilege.model.MyDynamicBgModel
import com.quavatro.cyvozo.user.privilege.model.OfficialDynamicBgModel
import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.http.result.ApiResult

object DynamicBgRepository {
    @URLBuilder.Path(
        builder = InkeURLBuilder::class,
        urlKey = "App/api/user/dynamic_homepage/list"
    )
    /**
     * Has no fields, so the list request carries nothing beyond what ParamEntity itself supplies.
     */
    class MyDynamicBgListParam :
        ParamEntity()

    @URLBuilder.Path(
        builder = InkeURLBuilder::class,
        urlKey = "App/api/user/dynamic_homepage/select"
    )
    class SelectMyDynamicBgParam(val id: Int) :
        ParamEntity()

    @URLBuilder.Path(
        builder = InkeURLBuilder::class,
        urlKey = "App/api/user/dynamic_homepage/official_resources"
    )
    class OfficialDynamicBgListParam : ParamEntity()

    @URLBuilder.Path(
        builder = InkeURLBuilder::class,
        urlKey = "App/api/user/dynamic_homepage/other"
    )
    class PersonalDynamicBgParam(val tid: Int) : ParamEntity()

    @JvmStatic
    fun fetchMyDynamicBgList() = RequestHelper.send(
        MyDynamicBgListParam(),
        JsonModelParser(MyDynamicBgModel::class.java),
        null,
        0.toByte()
    )

    /**
     * Unlike the other three fetches, this one uses sendWithRetry and is parsed only as a
     * BaseModel, so no background data comes back from selecting.
     */
    @JvmStatic
    fun fetchSelectedDynamicBg(id: Int) = RequestHelper.sendWithRetry(
        SelectMyDynamicBgParam(id),
        ApiResult(BaseModel::class.java),
        null,
        0.toByte()
    )

    @JvmStatic
    fun fetchOfficialDynamicBgList() = RequestHelper.send(
        OfficialDynamicBgListParam(),
        JsonModelParser(OfficialDynamicBgModel::class.java),
        null,
        0.toByte()
    )

    /**
     * tid goes into PersonalDynamicBgParam unchanged, while the two "my" list calls take no user
     * id at all.
     */
    @JvmStatic
    fun fetchPersonalDynamicBg(tid: Int) = RequestHelper.send(
        PersonalDynamicBgParam(tid),
        JsonModelParser(PersonalDynamicBgModel::class.java),
        null,
        0.toByte()
    )
}
