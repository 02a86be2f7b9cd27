/*
 * Pays for an order by id in a coroutine and reports the outcome through two single-shot events,
 * successEvent and insufficientBalanceEvent.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.model.PayOrderParam
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.base.AppContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class OrderPayViewModel : ViewModel() {
    private val tag = "OrderPayViewModel"
    val successEvent = SingleLiveEvent<Boolean>()
    val insufficientBalanceEvent = SingleLiveEvent<Boolean>()

    fun payOrder(orderId: String) {
        // The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch(PayErrorHandler(this)) {
            val result = OrderRepository.payOrder(PayOrderParam(orderId))
            // A null result fires no event and shows no toast.
            result?.let {
                when (it.code) {
                    // Code 0 shows the success toast, 10007 fires only insufficientBalanceEvent,
                    // 10009 shows the server message, and any other code shows a generic resource
                    // toast. Every branch except 10007 still fires successEvent.
                    0 -> {
                        ToastUtils.showToast(AppContext.getString(R.string.v9))
                        successEvent.value = true
                    }
                    10007 -> {
                        ToastUtils.showToastRes(R.string.z3)
                        insufficientBalanceEvent.value = true
                    }
                    10009 -> {
                        ToastUtils.showToast(it.message)
                        successEvent.value = true
                    }
                    else -> {
                        ToastUtils.showToastRes(R.string.x5)
                        successEvent.value = true

                    }
                }
            }
        }
    }

    /**
     * Only logs the exception under the ViewModel's tag, so a failed call shows no toast and fires
     * neither event.
     */
    private class PayErrorHandler(private val model: OrderPayViewModel) :
            CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d(model.tag, "CoroutineExceptionHandler postPayOrderByBoss", exception.message)
        }
    }
}
