/*
 * Coroutine exception handler that logs every uncaught exception at debug level under the
 * order-placement tag, registered under whatever context key the caller passes in.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("SkillOrderEditViewModel.postGenerateSkillOrder", exception)
    }
}
