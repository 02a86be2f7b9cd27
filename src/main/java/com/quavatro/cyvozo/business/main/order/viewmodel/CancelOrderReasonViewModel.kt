/*
 * Holds the state for a cancel-order reason screen: it loads the list of cancel reasons and
 * submits a cancel or withdraw request. Results reach the screen through three LiveData streams.
 * Each request sets the loading flag to true before launching in viewModelScope and sets it to
 * false after the response, and the nested exception handlers clear it if the coroutine throws. A
 * successful submit also posts an order status change through OrderEventHub.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.track.order.OrderEventHub
import app.order.model.OrderStatusChangeModel
import com.quavatro.cyvozo.base.utils.GlobalContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.ixvivo.starstar.R
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.cyvozo.business.main.order.CancelOrderParam
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.model.CancelOrderReasonModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * 取消订单原因ViewModel
 */

class CancelOrderReasonViewModel : ViewModel() {
    /**
     * Exposed read-only as loadingState. The nested error handlers write to it directly.
     */
    private val loadingEvent = SingleLiveEvent<Boolean>()
    val loadingState: LiveData<Boolean> = loadingEvent
    private val reasonsEvent = MutableLiveData<List<CancelOrderReasonModel>>()
    val reasonsState: LiveData<List<CancelOrderReasonModel>> = reasonsEvent
    private val cancelSuccessEvent = MutableLiveData<Boolean>()
    val cancelSuccessState: LiveData<Boolean> = cancelSuccessEvent

    fun getCancelSkillOrderReasons() {
        loadingEvent.value = true
        viewModelScope.launch(ReasonsErrorHandler(this)) {
            val result = OrderRepository.fetchCancelOrderReasons()
            if (result != null && result.success()) {
                // A null data or reasons list becomes an empty list, so the screen still gets one
                // entry, the id 0 item appended below.
                val list = result.data?.reasons ?: listOf()
                val arrayList = list.toMutableList().apply {
                    // The appended entry has id 0, which postCancelSkillOrder treats as needing
                    // typed text.
                    add(CancelOrderReasonModel(0, GlobalContext.getString(R.string.wp)))
                }
                reasonsEvent.value = arrayList
            } else {
                ToastUtils.showToast(result?.message)
            }
            loadingEvent.value = false
        }
    }


    fun postCancelSkillOrder(skillId: Int, tid: Int, orderType: Int, orderId: String, reasonId: Int, reasonContent: String) {
        // Id 0 with empty text is refused locally with a toast. Id 0 with text, or any other id,
        // goes to the server.
        if ((reasonId == 0 && reasonContent.isEmpty())) {
            ToastUtils.showToast(R.string.wd)
            return
        }
        loadingEvent.value = true

        viewModelScope.launch(CancelOrderErrorHandler(this)) {
            var param = CancelOrderParam(orderId, reasonId, reasonContent)
            // Type 1 calls withdrawOrder, and every other type, including 0, calls cancelOrder.
            var result: ApiBaseResult? = when (orderType) {
                1 -> OrderRepository.withdrawOrder(param)
                else -> OrderRepository.cancelOrder(param)
            }
            if (result?.success() == true) {
                cancelSuccessEvent.value = true

                ToastUtils.showToast(R.string.f6)

                // The last argument is true only for type 0. The other values are passed as fixed
                // constants.
                OrderEventHub.post(OrderStatusChangeModel(skillId, tid,
                        true, true,
                        3, orderType == 0))
            } else {
                // A failed result with a positive code still reports success to the observer, so
                // the screen moves on. A null result gives code -1 and only shows a toast with a
                // null message.
                if ((result?.code ?: -1) > 0) {
                    IKLog.d("cancel order", "orderType: ${orderId}, result.code: ${result?.code ?: "null"}, result.msg: ${result?.message ?: "null"}")
                    cancelSuccessEvent.value = true
                }
                ToastUtils.showToast(result?.message)
            }
            loadingEvent.value = false
        }
    }

    class ReasonsErrorHandler(private val model: CancelOrderReasonViewModel)
        : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * This only clears loading and logs the error. No toast is shown, and reasonsState and
         * cancelSuccessState stay unchanged.
         */
        override fun handleException(context: CoroutineContext, e: Throwable) {
            model.loadingEvent.value = false
            IKLog.d("CancelOrderReasonViewModel.getCancelSkillOrderReasons", e)
        }

    }

    class CancelOrderErrorHandler(private val model: CancelOrderReasonViewModel)
        : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            model.loadingEvent.value = false
            IKLog.d("CancelOrderReasonViewModel.postCancelSkillOrder", e)

        }

    }

}
