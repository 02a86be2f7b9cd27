/*
 * Used by the order-switch fetch, this handler logs only the message of an uncaught exception at
 * debug level and otherwise discards it. Because it is keyed with CoroutineExceptionHandler,
 * launch routes failures here.
 */
package com.quavatro.cyvozo.business.audio.playlist.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class OrderSwitchExceptionHandler constructor(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
		CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		IKLog.d("MusicOperaViewModel.requestOrderSwitch", exception.message)
	}
}
