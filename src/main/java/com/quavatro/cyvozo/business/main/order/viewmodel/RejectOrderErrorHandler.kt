/*
 * Handles uncaught exceptions from the postAnchorRejectOrder coroutine by logging them under that
 * method's name and clearing the view model's loading flag.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 主播拒绝订单异常处理器
 */
class RejectOrderErrorHandler(
        private val model: MyOrderCenterViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("MyOrderCenterViewModel.postAnchorRejectOrder", exception)
        // An exception from closeBill skips the launch block's final reset, so this line is what
        // turns loading off in that case.
        model.loading.value = false;
    }
}
