/*
 * Error handler for the sign-in gift list request: it toasts only an ApiException's message, logs
 * every error and changes no LiveData.
 */
package com.quavatro.cyvozo.business.main.viewmodel

import com.quavatro.android.network.ApiException
import com.quavatro.cyvozo.logger.IKLog
import io.reactivex.functions.Consumer
import com.pelvonia.amino.base.ui.toast.ToastUtils

/**
 * <p>描述：签到礼物列表接口错误回调</p>
 */
object ErrorConsumer : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    if (e is ApiException) {
      ToastUtils.show(e.message)
    }
    IKLog.d("SignInGiftViewModel.getSignInGiftList", e.toString())
  }
}
