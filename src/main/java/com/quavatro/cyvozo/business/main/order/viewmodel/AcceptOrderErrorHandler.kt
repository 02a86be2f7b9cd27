/*
 * Handles uncaught exceptions from the coroutine started by postAnchorAcceptOrder: it logs the
 * exception under that method's name and clears the view model's loading flag.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 接受订单异常处理器
 */
class AcceptOrderErrorHandler(
        private val model: MyOrderCenterViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("MyOrderCenterViewModel.postAnchorAcceptOrder", exception)
        // This reset is needed because an exception skips the launch block's own final loading
        // reset, which would leave the progress state on.
        model.loading.value = false;
    }
}
