/*
 * getAlbumPics wraps the given user id in GetAlbumParam and sends it through
 * RequestHelper.sendList, returning a result typed as ApiResult of GetAlbumResult.
 */
package com.quavatro.cyvozo.business.user.account

import com.quavatro.cyvozo.network.builder.URLBuilder
import app.http.result.ApiResult
import app.network2.RequestHelper
import com.quavatro.cyvozo.business.user.album.model.result.GetAlbumResult
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

object UserAlbumRepository {
    /**
     * 获取相册图片列表
     */
    @JvmStatic
    fun getAlbumPics(userId: Int) = RequestHelper.sendList(GetAlbumParam(userId), ApiResult(GetAlbumResult::class.java), null, 0) // 0: 不缓存


    /**
     * Uses InkeDefaultURLBuilder, unlike the other params shown, which use InkeURLBuilder; userid
     * is its only property.
     */
    @URLBuilder.Path(urlKey = "App/api/user/profile/get_pics", builder = InkeDefaultURLBuilder::class)
    class GetAlbumParam(val userid: Int) : ParamEntity()
}
