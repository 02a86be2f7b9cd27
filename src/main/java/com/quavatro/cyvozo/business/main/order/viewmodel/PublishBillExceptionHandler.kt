/*
 * Coroutine exception handler for RoomBillInfoViewModel's bill-publishing coroutine: it logs the
 * failure's message and sets the loading flag back to false, which the failed coroutine never
 * reached.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class PublishBillExceptionHandler(private val model: RoomBillInfoViewModel) :
    CoroutineExceptionHandler {
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("order - RoomBillInfoView.postPublishBill", exception.message)
        model.loadingEvent.value = false
    }
}
