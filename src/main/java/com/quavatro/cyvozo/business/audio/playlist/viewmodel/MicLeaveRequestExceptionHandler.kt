/*
 * Receives any exception thrown out of the coroutine that fetches the mic-away status. It logs
 * only the exception message, which may be null, at debug level under a fixed tag, and then
 * swallows it.
 */
package com.quavatro.cyvozo.business.audio.playlist.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class MicLeaveRequestExceptionHandler constructor(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
		CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		IKLog.d("MusicOperaViewModel.requestMicLeaveSwitch", exception.message)
	}
}
