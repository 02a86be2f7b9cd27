/*
 * Coroutine exception handler for the order-switch update coroutine: when the repository call or
 * the reload throws, it logs the exception message and resets the view model's loading flag so it
 * does not stay true.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class PostSwitchExceptionHandler(private val model: OrderSettingViewModel) :
    CoroutineExceptionHandler {
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("OrderSettingViewModel.postOrderNotificationSwitch", exception.message)
        model.loadingEvent.value = false
    }
}
