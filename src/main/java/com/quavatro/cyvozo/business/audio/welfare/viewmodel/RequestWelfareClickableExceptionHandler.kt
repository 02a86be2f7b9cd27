/*
 * Catches failures of the clickable-status coroutine in WelfareRainViewModel and logs their
 * message at debug level; clickableStatus is left unchanged, so observers simply get no new value.
 */
package com.quavatro.cyvozo.business.audio.welfare.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class RequestWelfareClickableExceptionHandler(private val model: WelfareRainViewModel) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d(model.logTag, "CoroutineExceptionHandler requestWelfareClickable", exception.message)
    }
}
