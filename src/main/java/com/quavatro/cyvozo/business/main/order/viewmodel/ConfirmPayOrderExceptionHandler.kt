/*
 * Coroutine exception handler for the bill-confirmation launch; when that coroutine fails it turns
 * the view model's loading flag off so the screen leaves its loading state, then logs the
 * throwable.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ConfirmPayOrderExceptionHandler(private val model: SkillOrderPayViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.peekLoading().value = false
        // The whole throwable is passed to the logger, not only its message.
        IKLog.d("SkillOrderPayViewModel.postConfirmPayOrder", exception)
    }
}
