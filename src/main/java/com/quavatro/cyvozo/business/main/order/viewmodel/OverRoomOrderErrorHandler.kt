/*
 * Logs the exception message and sets the view model's loading flag to false when a coroutine
 * carrying this element fails.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OverRoomOrderErrorHandler(key: CoroutineContext.Key<*>, val model: RoomOrderViewModel) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("RoomOrderViewModel.overRoomOrder", exception.message)
        // This replaces the failed coroutine's own final reset of the loading flag, which it never
        // reaches.
        model.loadingEvent.value = false
    }

}
