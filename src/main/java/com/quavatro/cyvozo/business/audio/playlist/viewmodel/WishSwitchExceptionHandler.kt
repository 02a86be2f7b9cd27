/*
 * Catches failures from the wish-permission fetch and logs just the exception message at debug
 * level. After that, the coroutine ends and wishSwitchEvent is left unset.
 */
package com.quavatro.cyvozo.business.audio.playlist.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class WishSwitchExceptionHandler constructor(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
		CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		IKLog.d("MusicOperaViewModel.requestWishSwitch", exception.message)
	}
}
