/*
 * Coroutine exception handler for the current ban-list fetch. It logs the failure, tagged kick for
 * type 0 and forbidChat otherwise, then clears the view model's loading flag.
 */
package com.quavatro.cyvozo.business.audio.audience.ui

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class KickListExceptionHandler(
        private val model: RoomBlackViewModel,
        private val type: Int)
    : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("RoomBlack-ViewModel.getRoomBlackList",
                "${if (type == 0) "kick" else "forbidChat"} ${exception.message}")

        // This stands in for the loading reset that the thrown coroutine skipped.
        model.loadingEvent.value = false
    }

}
