/*
 * Coroutine exception handler for revokeKick. It clears the loading flag first, then logs the
 * exception message.
 */
package com.quavatro.cyvozo.business.audio.audience.ui

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class RevokeKickExceptionHandler(private val model: RoomBlackViewModel)
    : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // This runs on a throw, when the coroutine's own reset of loading is skipped.
        model.loadingEvent.value = false
        IKLog.d("RoomBlack-ViewModel.revokeBlack", exception.message)
    }

}
