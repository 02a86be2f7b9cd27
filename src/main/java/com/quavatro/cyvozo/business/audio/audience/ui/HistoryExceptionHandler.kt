/*
 * Coroutine exception handler for the paged ban-history fetch. It logs the failure, tagged kick
 * for type 0 and forbidChat otherwise, then clears the loading flag.
 */
package com.quavatro.cyvozo.business.audio.audience.ui

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class HistoryExceptionHandler(
        private val model: RoomBlackViewModel,
        private val type: Int)
    : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("RoomBlack-ViewModel.getRoomBlackKickHistory",
                "${if (type == 0) "kick" else "forbidChat"} ${exception.message}")
        // When the coroutine throws, its own closing reset never runs, so this line is what turns
        // loading off.
        model.loadingEvent.value = false
    }

}
