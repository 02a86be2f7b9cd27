/*
 * Used as the exception handler in overGiftWish: it only logs the exception message at debug
 * level, so a failed close shows no toast and does not set over.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

object OverErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("GiftWishEditViewModel.overGiftWish", exception.message)
    }
}
