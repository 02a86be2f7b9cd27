/*
 * Fetches the current user's super-admin permission and pushes the result to the attached
 * SuperAdminView. attachView must run before loadSuperAdminPermission for the outcome to reach a
 * view. A flag in the same response can also post a dispatcher message, and failures of either
 * kind are only logged.
 */
package app.superadmin

import app.http.result.ApiResult
import app.room.model.MessageDispatcher
import app.superadmin.view.SuperAdminView
import com.quavatro.cyvozo.business.superadmin.model.SuperAdmin
import com.quavatro.cyvozo.business.superadmin.model.SuperAdminModel
import com.quavatro.cyvozo.logger.IKLog
import rx.functions.Action1

/**
 * 超管入口权限相关的业务 Presenter。
 */
class SuperAdminPresenter {
    var view: SuperAdminView? = null

    fun attachView(view: SuperAdminView) {
        this.view = view
    }

    fun loadSuperAdminPermission() {
        SuperAdminModel.getSuperAdminPermission().subscribe({ result: ApiResult<SuperAdmin> ->
            if (result.isSuccess) {
                // Only an isSuper of exactly 1 reports true, so 0 or 2 both report false. With no
                // view attached the call is skipped, but log_flag is still checked.
                view?.onSuperAdminChanged(result.getData().isSuper == 1)
                if (result.getData().log_flag == 1) {
                    IKLog.i("NOTIFY_LOG_PUSH")
                    MessageDispatcher.getInstance().post(2104, 0, 0, null)
                }
            } else {
                IKLog.e("getSuperAdminPermission failed")
            }
        }, PermissionErrorHandler)
    }

    /**
     * Receives errors thrown by the request, as opposed to results that are not successful.
     */
    private object PermissionErrorHandler : Action1<Throwable> {
        override fun call(e: Throwable) {
            IKLog.e(e, "getSuperAdminPermission failed")
        }
    }
}
