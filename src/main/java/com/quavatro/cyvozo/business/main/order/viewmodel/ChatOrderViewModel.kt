/*
 * Drives the order actions shown in a chat screen, each one launched as a coroutine in
 * viewModelScope. Fetching the status list for another user publishes the result through
 * orderStatusList. The accept, reject and pay actions call OrderRepository and then broadcast an
 * OrderStatusChangeModel on OrderEventHub so other screens can react. Every launch installs its
 * own exception handler, so a thrown error is only logged instead of crashing. The list LiveData
 * is the only shared state, and the methods need no particular call order.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.order.model.OrderStatusChangeModel
import app.track.order.OrderEventHub
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.BillOverParm
import com.quavatro.cyvozo.business.main.order.DiscoverDetailClickOrderBtnParam
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.model.ChatOrderStatusModel
import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ChatOrderViewModel : ViewModel() {
    /**
     * Only this class writes the list, and observers read it through the read-only orderStatusList
     * below.
     */
    private val mutableOrderStatusList = MutableLiveData<List<ChatOrderStatusModel>>()
    val orderStatusList: LiveData<List<ChatOrderStatusModel>>
        get() = mutableOrderStatusList

    /**
     * Built with the CoroutineExceptionHandler key, so the coroutine context treats it as the
     * handler for uncaught exceptions; it logs and swallows the error.
     */
    private class ChatOrderStatusExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            IKLog.d("ChatOrderViewModel.getChatOrderStatusList", e)
        }
    }

    private class AcceptOrderExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            IKLog.d("ChatOrderViewModel.postAnchorAcceptOrder", e)
        }
    }

    private class RejectOrderExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            IKLog.d("ChatOrderViewModel.postAnchorRejectOrder", e)
        }
    }

    private class DiscoverDetailExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            IKLog.d("CoroutineExceptionHandler postDiscoverDetailClickOrderBtn", e)
        }
    }

    fun getChatOrderStatusList(otherUid: Int) {
        // If the fetch throws, the handler logs it and the list keeps its previous value, with no
        // toast shown.
        viewModelScope.launch(ChatOrderStatusExceptionHandler(CoroutineExceptionHandler)) {
            OrderRepository.fetchChatOrderStatusList(otherUid).let {
                if (it != null && it.success()) {
                    // Null data or null items publish an empty list, so observers see the list
                    // cleared rather than keeping stale entries.
                    mutableOrderStatusList.value = it.data?.items ?: emptyList()
                } else {
                    ToastUtils.showToast(it?.message)
                }
            }
        }
    }

    //建议主播调用接受订单接口
    fun postAnchorAcceptOrder(orderId: String, tid: Int) {
        // If endBill throws, the coroutine stops before the event post below, so no status change
        // is broadcast.
        viewModelScope.launch(AcceptOrderExceptionHandler(CoroutineExceptionHandler)) {
            OrderRepository.endBill(BillOverParm(orderId)).let {
                if (it != null && it.success()) {
                    ToastUtils.showResToast(R.string.bc)
                } else {
                    ToastUtils.showToast(it?.message)
                }
            }
            // the first parameter keeps its default value
            val obj = OrderStatusChangeModel(tid = tid, isCustomer = false, type = 5)
            // Posted after endBill whether the request succeeded or failed, always with type 5 and
            // isCustomer false.
            OrderEventHub.post(obj)
        }
    }

    //建议主播调用拒绝订单接口
    fun postAnchorRejectOrder(orderId: String, tid: Int) {
        viewModelScope.launch(RejectOrderExceptionHandler(CoroutineExceptionHandler)) {
            OrderRepository.closeBill(BillOverParm(orderId)).let {
                if (it != null && it.success()) {
                    ToastUtils.showResToast(R.string.bd)
                } else {
                    ToastUtils.showToast(it?.message)
                }
            }
            // the first parameter keeps its default value
            val obj = OrderStatusChangeModel(tid = tid, isCustomer = false, type = 6)
            // Like accept, this posts even when closeBill fails, but it uses type 6.
            OrderEventHub.post(obj)
        }
    }

    fun postOverSkillOrder(skillId: Int, tid: Int, orderId: String) {
        viewModelScope.launch(OverSkillOrderExceptionHandler(CoroutineExceptionHandler)) {
            OrderRepository.payBill(BillOverParm(orderId)).let {
                // Only a null or failed response shows a toast; success is silent here, unlike
                // accept and reject.
                if (it == null || !it.success()) {
                    ToastUtils.showToast(it?.message)
                }
            }

            // Unlike the accept and reject events, all five arguments are passed by position, so
            // skillId is included here.
            val model = OrderStatusChangeModel(skillId, tid, true, true, 4)
            OrderEventHub.post(model)
        }
    }

    /**
     * 上报技能卡点击详情页预约当前订单
     */
    fun postDiscoverDetailClickOrderBtn(tid:Int, skillId: Int) {
        viewModelScope.launch(DiscoverDetailExceptionHandler(CoroutineExceptionHandler)) {
            DiscoverDetailClickOrderBtnParam(tid, skillId).let {
                val result = OrderRepository.reportDiscoverOrderClick(it)
                // A null result is ignored, and a failed result is only logged, so nothing reaches
                // the user.
                if (result != null && !result.success()) {
                    IKLog.d("skill order postDiscoverDetailClickOrderBtn", result.message)
                }
            }
        }
    }


    /**
     * This is declared after its use in postOverSkillOrder, and it logs the same way as the other
     * handlers.
     */
    private class OverSkillOrderExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            IKLog.d("ChatOrderViewModel.postOverSkillOrder", e)
        }
    }
}
