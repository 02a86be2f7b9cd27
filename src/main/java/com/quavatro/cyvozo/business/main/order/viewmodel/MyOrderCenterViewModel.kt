/*
 * Backs the order center screen: it loads paged room order lists and sends accept, reject and
 * complete calls for single orders through OrderRepository inside viewModelScope. Each public call
 * sets the shared loading event to true, and its coroutine sets it back to false when it finishes.
 * If the coroutine throws instead, the matching error handler in this package clears the flag.
 * pageNumber is the only paging state kept between calls.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvivo.starstar.R
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.order.BillOverParm
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.model.RoomOrderListModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.order.model.OrderStatusChangeModel
import app.track.order.OrderEventHub
import kotlinx.coroutines.launch

/**
 * 订单中心的viewModel
 */
class MyOrderCenterViewModel : ViewModel() {
    /**
     * 当前页码
     */
    private var pageNumber = 0

    /**
     * The first value is true when the data came from page 0, so observers can replace the list
     * instead of appending to it. The second value is the page data, which may be null.
     */
    private val orderListData = MutableLiveData<Pair<Boolean, RoomOrderListModel?>>()
    val orderList: LiveData<Pair<Boolean, RoomOrderListModel?>> = orderListData
    /**
     * Internal so that the error handlers can reset it after a failed coroutine; observers read it
     * through loadingState.
     */
    internal val loading = SingleLiveEvent<Boolean>()
    val loadingState: LiveData<Boolean> = loading

    /**
     * 获取订单列表
     */
    fun getMyOrderList(tabType: Int, page: Int, num: Int = 20) {
        loading.value = true
        // A thrown exception skips the reset below, so OrderListErrorHandler clears loading in
        // that case.
        viewModelScope.launch(OrderListErrorHandler(this)) {
            val response: ApiDataResult<RoomOrderListModel>? = OrderRepository.fetchRoomOrderList(page, num, tabType);
            // A null response counts as a failure. On failure orderList keeps its previous value
            // and only the message is toasted.
            if (response?.success() == true) {
                // For example, page 0 gives Pair(true, data) and page 2 gives Pair(false, data).
                orderListData.value = Pair(page == 0, response.data)
            } else {
                ToastUtils.showToast(response?.message);
            }
            loading.value = false
        }
    }

    fun loadOrderList(isRefresh: Boolean, tabType: Int) {
        // A refresh restarts at page 0; otherwise the next page is requested. After a refresh, two
        // more calls ask for pages 1 and then 2, each of 20 items by default.
        pageNumber = if (isRefresh) {
            0
        } else {
            pageNumber + 1
        }
        getMyOrderList(tabType, pageNumber);
    }

    /**
     * 主播同意完成订单通知服务端
     * @param orderId 订单id
     * @param orderType 订单类型
     */
    fun postAnchorAcceptOrder(orderId: String, orderType: Int, tid: Int) {
        loading.value = true
        viewModelScope.launch(AcceptOrderErrorHandler(this)) {
            val request = BillOverParm(orderId)
            val response: ApiBaseResult? = OrderRepository.endBill(request)
            // The status event below is posted on success and on server failure, but not when
            // endBill throws.
            if (response?.success() == true) {
                ToastUtils.showToast(R.string.bc)
            } else {
                ToastUtils.showToast(response?.message)
            }
            //通知订单状态变更
            OrderEventHub.post(OrderStatusChangeModel(type = 5, isCustomer = false, isLocalChange = true, tid = tid))
            loading.value = false
        }
    }

    /**
     * 主播拒绝完成订单通知服务端
     * @param orderId 订单id
     * @param orderType 订单类型
     */
    fun postAnchorRejectOrder(orderId: String, orderType: Int, tid: Int) {
        loading.value = true
        viewModelScope.launch(RejectOrderErrorHandler(this)) {
            val request = BillOverParm(orderId)
            // Same flow as acceptance, but through closeBill, with a different success text and
            // event type 6.
            val response: ApiBaseResult? = OrderRepository.closeBill(request)
            if (response?.success() == true) {
                ToastUtils.showToast(R.string.bd)
            } else {
                ToastUtils.showToast(response?.message)
            }
            //通知订单状态变更
            OrderEventHub.post(
                    OrderStatusChangeModel(
                            type = 6,
                            isCustomer = false,
                            isLocalChange = true,
                            tid = tid)
            )
            loading.value = false
        }
    }

    /**
     * 客户同意完成技能订单通知服务端
     * @param orderId 订单id
     * @param orderType 技能订单
     * @param skillId 技能id
     * @param isRoomOrder 是否为房间订单
     */
    fun postOverSkillOrder(orderId: String, orderType: Int, skillId: Int, tid: Int, isRoomOrder: Boolean) {
        loading.value = true
        viewModelScope.launch(OverSkillOrderErrorHandler(this)) {
            val request = BillOverParm(orderId)
            // payBill settles the order. The event below then carries skillId and isRoomOrder and
            // is marked as a change made by the customer.
            val response: ApiBaseResult? = OrderRepository.payBill(request)
            // Only failures are toasted here; unlike the anchor calls, success shows no message.
            if (response?.success() != true) {
                ToastUtils.showToast(response?.message)
            }
            //通知订单状态变更
            OrderEventHub.post(
                OrderStatusChangeModel(
                    skillId = skillId,
                    type = 4,
                    isRoomOrder = isRoomOrder,
                    isCustomer = true,
                    isLocalChange = true,
                    tid = tid
                )
            )
            loading.value = false
        }
    }
}
