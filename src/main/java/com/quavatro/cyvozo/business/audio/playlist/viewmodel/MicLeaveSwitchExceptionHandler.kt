/*
 * Handles failures of the coroutine that sets the mic-away flag by logging only the exception
 * message at debug level under a fixed tag. The stack trace is dropped, and no event is posted.
 */
package com.quavatro.cyvozo.business.audio.playlist.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class MicLeaveSwitchExceptionHandler constructor(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(
		key
),
		CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		IKLog.d("MusicOperaViewModel.setMicLeaveSwitch", exception.message)
	}
}
