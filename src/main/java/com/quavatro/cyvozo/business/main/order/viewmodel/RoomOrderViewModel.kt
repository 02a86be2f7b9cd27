/*
 * Loads and settles room orders through OrderRepository and exposes the results as read-only
 * LiveData. Each action first sets loading to true, then launches a coroutine in viewModelScope.
 * That coroutine publishes the result on success or shows the server message as a toast, then
 * clears loading. When the coroutine throws, its handler element logs the error and clears loading
 * instead. pageIndex is the only state carried from one call to the next.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.business.main.order.BillOverParm
import com.quavatro.cyvozo.business.main.order.OrderOverParam
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.model.OrderDetailModel
import com.quavatro.cyvozo.business.main.order.model.RoomOrderListModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class RoomOrderViewModel : ViewModel() {
    private val mutableOrderList = MutableLiveData<List<OrderDetailModel>>()
    val orderList: LiveData<List<OrderDetailModel>> = mutableOrderList

    private val mutableOverPosition = MutableLiveData<Int>()
    val overPosition: LiveData<Int> = mutableOverPosition

    /**
     * Internal rather than private so the error handler classes can set it to false.
     */
    internal val loadingEvent = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean> = loadingEvent

    /**
     * Zero-based page used for order records; it changes before each request is made, whatever the
     * request's outcome.
     */
    private var pageIndex: Int = 0

    /**
     * The first value is true when the page is 0; the second is that page's data, which may be
     * null.
     */
    private val mutableOrderRecords = MutableLiveData<Pair<Boolean, RoomOrderListModel?>>()
    val orderRecords: LiveData<Pair<Boolean, RoomOrderListModel?>> = mutableOrderRecords

    fun getNextPageOrderRecordList(refresh: Boolean, interactiveType: Int) {
        // For example, a refresh gives 0, and each later call without refresh gives 1, then 2.
        pageIndex = if (refresh) 0 else pageIndex + 1
        val liveId = ClubManagerInstance.getInstance().currentRoomId
        // An empty id is only logged; the request is still sent with it.
        if (liveId.isEmpty()) {
            IKLog.d("OrderCenterViewModel.getNextPageOrderRecordList", "liveId is null")
        }
        getOrderRecordList(liveId, pageIndex, interactiveType)
    }

    fun getOrderRecordList(liveId: String, page: Int, recordType: Int, num: Int = 20) {
        loadingEvent.value = true
        // Passing the CoroutineExceptionHandler companion as the key makes this element the
        // coroutine's exception handler.
        viewModelScope.launch(OrderRecordErrorHandler(CoroutineExceptionHandler, this)) {
            val result = OrderRepository.fetchRoomOrdersPage(liveId, page, num, recordType)
            if (null != result && result.success()) {
                mutableOrderRecords.value = Pair(page == 0, result.data)
            } else {
                // If the result is null, the toast is given a null message.
                ToastUtils.show(result?.message)
            }
            // Reached only when nothing was thrown; otherwise the handler clears loading.
            loadingEvent.value = false
        }
    }

    /**
     * 查看厅内账单列表
     */
    fun getRoomBillList() {
        loadingEvent.value = true
        viewModelScope.launch(RoomBillErrorHandler(CoroutineExceptionHandler, this)) {
            // The room id is read when the coroutine runs, not when the call is made.
            val roomId = ClubManagerInstance.getInstance().currentRoomId
            val result = OrderRepository.fetchRoomOrdersByUser(roomId)
            if (null != result && result.success()) {
                // Missing data ends the coroutine early after clearing loading, so orderList keeps
                // its previous value.
                val data: RoomOrderListModel = result.data ?: run {
                    loadingEvent.value = false
                    return@launch
                }
                // A null list is published as an empty list, so the previous contents are
                // replaced, not kept.
                val list = data.list ?: emptyList()
                mutableOrderList.value = list
            } else {
                ToastUtils.show(result?.message)
            }
            loadingEvent.value = false
        }
    }

    /**
     * 查看厅内订单列表
     */
    fun getRoomOrderList() {
        loadingEvent.value = true
        viewModelScope.launch(RoomOrderErrorHandler(CoroutineExceptionHandler, this)) {
            val roomId = ClubManagerInstance.getInstance().currentRoomId
            // This shares orderList with getRoomBillList, so whichever request finishes last sets
            // the list.
            val result = OrderRepository.fetchRoomOrdersByOwner(roomId)
            if (null != result && result.success()) {
                val data: RoomOrderListModel = result.data ?: run {
                    loadingEvent.value = false
                    return@launch
                }
                val list = data.list ?: emptyList()
                mutableOrderList.value = list
            } else {
                ToastUtils.show(result?.message)
            }
            loadingEvent.value = false
        }
    }

    /**
     * 账单结算完成(厅主)
     */
    fun overRoomBillByManager(orderId: String, pos: Int) {
        loadingEvent.value = true
        viewModelScope.launch(OverRoomBillErrorHandler(CoroutineExceptionHandler, this)) {
            val parm = BillOverParm(orderId)
            val result = OrderRepository.settleBill(parm)
            if (null != result && result.success()) {
                // The caller's pos is published only on success and is not checked against any
                // list.
                mutableOverPosition.value = pos
            } else {
                ToastUtils.show(result?.message)
            }
            loadingEvent.value = false
        }
    }

    /**
     * 订单操作完成
     */
    fun overRoomOrder(liveId: String, orderId: String, pos: Int) {
        loadingEvent.value = true
        viewModelScope.launch(OverRoomOrderErrorHandler(CoroutineExceptionHandler, this)) {
            // Unlike the list loaders, this takes liveId from the caller instead of reading the
            // current room id.
            val param = OrderOverParam(liveId, orderId)
            val result = OrderRepository.finishOrder(param)
            if (null != result && result.success()) {
                mutableOverPosition.value = pos
            } else {
                ToastUtils.show(result?.message)
            }
            loadingEvent.value = false
        }
    }

}
