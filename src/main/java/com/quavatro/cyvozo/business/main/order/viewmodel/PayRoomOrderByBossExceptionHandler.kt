/*
 * Coroutine exception handler for the boss room-order payment launch; on failure it logs only the
 * exception's message and then turns the view model's loading flag off.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class PayRoomOrderByBossExceptionHandler(private val model: SkillOrderPayViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only exception.message is logged, so an exception without a message logs null and no
        // stack trace.
        IKLog.d("MyOrderCenterViewModel.postPayOrderByBoss", exception.message)
        model.peekLoading().value = false
    }
}
