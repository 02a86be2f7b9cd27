/*
 * Handles uncaught exceptions from the getMyOrderList coroutine, so that a failed list request
 * does not leave the view model's loading flag set.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 订单列表异常处理器
 */
class OrderListErrorHandler(
        private val model: MyOrderCenterViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Logs only the method tag; the exception itself is not passed to the logger.
        IKLog.d("MyOrderCenterViewModel.getMyOrderList");
        model.loading.value = false;
    }
}
