/*
 * Coroutine exception handler for the receive-switch update in OrderSettingViewModel: it clears
 * the loading flag left set by the failed coroutine and logs a fixed tag without the exception's
 * message.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class PostReceiveSwitchExceptionHandler(private val model: OrderSettingViewModel) :
    CoroutineExceptionHandler {
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.loadingEvent.value = false
        IKLog.d("OrderSettingViewModel.postReceiveOrderNotificationSwitch")
    }
}
