/*
 * Used by getGiftWishEditSetup: an exception while loading is only logged at debug level, so setup
 * keeps its previous value and no toast appears.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

object SetupErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("GiftWishEditViewModel.getGiftWishEditSetup", exception.message)
    }
}
