/*
 * Loads the room order history and checks whether an order's room can be entered, each as a
 * coroutine in viewModelScope. Both share one loading event, which is set true before the request
 * and false after it or in the matching error handler. The order list is published paired with
 * true, and the room check turns server flags into a status code paired with liveId.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.model.RoomOrderListModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import com.pelvonia.amino.base.ui.toast.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class OrderCenterViewModel : ViewModel() {

    /**
     * The Boolean is set to true on each successful load.
     */
    private val mutableOrderList = MutableLiveData<Pair<Boolean, RoomOrderListModel?>>()
    val orderList = mutableOrderList as LiveData<Pair<Boolean, RoomOrderListModel?>>

    private val loadingEvent = SingleLiveEvent<Boolean>()
    val loading = loadingEvent as LiveData<Boolean>

    private val enterRoomEvent = SingleLiveEvent<Pair<Int, String>>()
    /**
     * Pair<Int, String>: <status, liveId>
     * status: 1: skill not ready
     *         2: order active, liveId is set
     *         3: order not active
     *         -1: anything else
     */
    val enterRoomResult = enterRoomEvent as LiveData<Pair<Int, String>>

    fun checkEnterRoom(orderId: String, liveId: String) {
        loadingEvent.value = true
        viewModelScope.launch(
            EnterRoomErrorHandler(
                this
            )
        ) {
            val result = OrderRepository.checkOrderEnterRoom(orderId)
            if (result?.success() == true) {
                // Branch order matters: with is_skill_ready 0 and is_order_active 1 the result is
                // (1, ""), not (2, liveId). Null data fails every comparison and yields (-1, "").
                enterRoomEvent.value = when {
                    0 == result.data?.is_skill_ready -> 1 to ""
                    1 == result.data?.is_order_active -> 2 to liveId
                    0 == result.data?.is_order_active -> 3 to ""
                    else -> -1 to ""
                }
            } else {
                // On failure no enter-room event is emitted; only a toast with the server message
                // appears.
                ToastUtils.show(result?.message)
            }
            loadingEvent.value = false
        }
    }

    fun loadOrderList() {
        loadingEvent.value = true
        viewModelScope.launch(
            OrderListErrorHandler(
                this@OrderCenterViewModel
            )
        ) {
            val result = OrderRepository.fetchRoomOrderHistory()
            if (result?.success() == true) {
                // result.data may still be null here, and it is passed on unchanged.
                mutableOrderList.value = true to result.data
            } else {
                // A failed load leaves the previous order list in place.
                ToastUtils.show(result?.message)
            }
            loadingEvent.value = false
        }
    }

    /**
     * Handles exceptions thrown by loadOrderList's coroutine: it logs only the message and clears
     * the loading event the block never reached.
     */
    private class OrderListErrorHandler(private val model: OrderCenterViewModel) :
        CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("OrderCenterViewModel.getOrderList", exception.message)
            model.loadingEvent.value = false
        }
    }

    private class EnterRoomErrorHandler(private val model: OrderCenterViewModel) :
        CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        /**
         * Same reset for checkEnterRoom: after an exception no enterRoomResult value is emitted.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("OrderCenterViewModel.getCheckOrderEnterRoom", exception.message)
            model.loadingEvent.value = false
        }
    }
}
