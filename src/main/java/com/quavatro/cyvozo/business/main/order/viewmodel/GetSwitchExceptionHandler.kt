/*
 * Coroutine exception handler for the switch-loading coroutine: on an uncaught failure it clears
 * the view model's loading flag, which the failed coroutine never reaches itself, and logs the
 * exception message.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class GetSwitchExceptionHandler(private val model: OrderSettingViewModel) :
    CoroutineExceptionHandler {
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.loadingEvent.value = false
        IKLog.d("OrderSettingViewModel.getOrderNotificationSwitch", exception.message)
    }
}
