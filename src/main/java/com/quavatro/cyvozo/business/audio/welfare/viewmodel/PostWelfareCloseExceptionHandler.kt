/*
 * Catches any uncaught failure from the close-report coroutine in WelfareRainViewModel and logs
 * only its message at debug level under the view model's tag; no state changes.
 */
package com.quavatro.cyvozo.business.audio.welfare.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class PostWelfareCloseExceptionHandler(private val model: WelfareRainViewModel) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d(model.logTag, "CoroutineExceptionHandler postWelfareClose", exception.message)
    }
}
