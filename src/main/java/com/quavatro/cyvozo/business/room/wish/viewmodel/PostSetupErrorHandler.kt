/*
 * Used by postGiftWishEditSetup: exceptions thrown while saving are only logged by message at
 * debug level, so the user sees no toast and over is not set.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

object PostSetupErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("GiftWishEditViewModel.postGiftWishEditSetup", exception.message)
    }
}
