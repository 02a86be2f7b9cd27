/*
 * Asks SuperAdminModel whether the current user is a super admin and passes the answer to the
 * attached view. setView must come first, because mView stays null until then and the answer is
 * dropped. Failures, whether an unsuccessful result or an error, are only logged, so the view
 * hears nothing then.
 */
package com.quavatro.cyvozo.business.audio.room.superAdmin.presenter

import com.quavatro.cyvozo.business.superadmin.model.SuperAdminModel
import com.quavatro.cyvozo.business.superadmin.ui.SuperAdminContract
import com.quavatro.cyvozo.logger.IKLog

import rx.functions.Action1

class SuperAdminPresenter : SuperAdminContract.Presenter {

    private var mView: SuperAdminContract.View? = null

    override fun setView(view: SuperAdminContract.View) {
        mView = view
    }

    override fun getSuperAdminPermission() {
        SuperAdminModel.getSuperAdminPermission().subscribe(Action1 {
            if (it.isSuccess) {
                // Only an isSuper value of 1 grants the permission; anything else reports false.
                mView?.updateSuperAdminPermission(it.resultEntity.isSuper == 1)
                // A log_flag of 1 only produces a log line here.
                if (it.resultEntity.log_flag == 1) {
                    IKLog.i("NOTIFY_LOG_PUSH")
                }
            } else {
                IKLog.e("getSuperAdminPermission failed")
            }
        }, Action1 {
            IKLog.e(it, "getSuperAdminPermission failed")
        })
    }
}
