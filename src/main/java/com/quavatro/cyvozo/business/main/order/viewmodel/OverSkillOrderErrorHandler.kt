/*
 * Handles uncaught exceptions from the postOverSkillOrder coroutine: it clears the view model's
 * loading flag that the thrown exception kept the coroutine from resetting, then logs the
 * exception.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 用户完成订单时异常处理器
 */
class OverSkillOrderErrorHandler(
        private val model: MyOrderCenterViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.loading.value = false;
        IKLog.d("MyOrderCenterViewModel.postOverSkillOrder", exception)
    }
}
