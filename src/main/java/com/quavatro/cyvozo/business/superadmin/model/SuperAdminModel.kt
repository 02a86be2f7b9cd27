/*
 * Exposes a single call that sends a SuperAdminParam through RequestHelper.sendList and returns
 * its Observable, with the result typed as ApiResult of SuperAdmin.
 */
package com.quavatro.cyvozo.business.superadmin.model

import app.http.result.ApiResult
import app.network2.RequestHelper
import com.quavatro.cyvozo.base.utils.ProguardKeep
import rx.Observable

object SuperAdminModel : ProguardKeep {
    /**
     * 获取超管权限
     */
    fun getSuperAdminPermission(): Observable<ApiResult<SuperAdmin>> = RequestHelper.sendList(SuperAdminParam(), ApiResult(SuperAdmin::class.java), null, 3) // 3: 代理缓存

}
