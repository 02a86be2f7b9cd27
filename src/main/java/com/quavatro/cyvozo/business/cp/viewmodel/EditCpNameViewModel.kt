/*
 * Drives the company-name edit screen with two server calls. verifyName sends the name to the
 * sensitive-word check and, when that succeeds, opens SelectCpGiftActivity with tid and name. edit
 * posts the new name for tid and finishes the activity when it succeeds. Both calls treat a failed
 * response by toasting the server message, or a fixed retry text when that message is empty.
 */
package com.quavatro.cyvozo.business.cp.viewmodel

import android.text.TextUtils
import com.quavatro.cyvozo.business.cp.SelectCpGiftActivity
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import app.network2.RequestHelper
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.http.result.ApiResult
import app.ui.swipeback.event.ActivityEventListener
import rx.Subscriber

class EditCpNameViewModel(viewController: ActivityEventListener) : BaseViewModel(viewController) {

    fun edit(tid: Int, name: String) {
        RequestHelper.sendWithRetry(
                EditCompanyNameParam(tid, name),
                ApiResult<BaseModel>(BaseModel::class.java),
                null,
                0
        ).subscribe(object : Subscriber<ApiResult<BaseModel>>() {
            override fun onCompleted() {
            }

            // Network or parse errors only log and toast. The activity stays open, so the user can
            // try again.
            override fun onError(e: Throwable) {
                IKLog.d("EditCpNameViewModel/edit error ${e.message}")
                showToast("修改失败，请重试！")
            }

            override fun onNext(result: ApiResult<BaseModel>?) {
                // Success needs both non-null data and isSuccess equal to true. Anything else,
                // including a null result, takes the toast branch.
                if (result?.data == null || (result.isSuccess != true)) {
                    showToast(
                            if (TextUtils.isEmpty(result?.message)) {
                                "修改失败，请重试！"
                            } else {
                                result?.message
                            }
                    )
                } else {
                    // 修改成功
                    finishActivity()
                }
            }
        })

    }

    /**
     * tid is not sent to the check; only the name goes out as content, and tid is passed through
     * to the gift screen.
     */
    fun verifyName(tid: Int, name: String) {
        RequestHelper.sendWithRetry(
                VerifyCompanyNameParam(name),
                ApiResult<BaseModel>(BaseModel::class.java),
                null,
                0
        ).subscribe(object : Subscriber<ApiResult<BaseModel>>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                IKLog.d("EditCpNameViewModel/verify error ${e.message}")
                showToast("敏感词校验失败，请重试！")
            }

            override fun onNext(result: ApiResult<BaseModel>?) {
                // The same success test as edit applies, so the gift screen opens only after the
                // server accepts the name.
                if (result?.data == null || (result.isSuccess != true)) {
                    showToast(
                            if (TextUtils.isEmpty(result?.message)) {
                                "敏感词校验失败，请重试！"
                            } else {
                                result?.message
                            }
                    )
                } else {
                    // 校验通过，去选择礼物界面
                    startActivity(
                            SelectCpGiftActivity::class.java,
                            SelectCpGiftActivity.createIntent(tid, name)
                    )
                }
            }
        })
    }

    @URLBuilder.Path(builder = InkeURLBuilder::class,
            urlKey = "App/api/pattern/check_rubbish_word",
            isRetry = false)
    /**
     * content carries the text to check, while EditCompanyNameParam sends the new name as nick
     * together with tid.
     */
    class VerifyCompanyNameParam(var content: String) : ParamEntity()

    @URLBuilder.Path(builder = InkeURLBuilder::class,
            urlKey = "App/api/pattern/invite_nick",
            isRetry = false)
    class EditCompanyNameParam(var tid: Int, var nick: String) : ParamEntity()
}
