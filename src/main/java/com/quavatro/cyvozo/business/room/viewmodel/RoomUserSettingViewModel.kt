/*
 * Loads two room flags from OrderRepository and publishes them as one-shot LiveData events:
 * whether ordering is switched on for a room, and whether the current room may generate another
 * bill. updateRoomId fetches the switch only when the room id changes, and otherwise re-emits the
 * last value. checkCanGenerateBill shares the isRequesting flag with its exception handler so that
 * one request is in flight at a time.
 */
package com.quavatro.cyvozo.business.room.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.model.RoomOrderListModel
import com.quavatro.cyvozo.business.main.order.model.RoomOrderSwitchModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class RoomUserSettingViewModel : ViewModel() {

    private var lastRoomId: String? = null
    private var isRequesting = false
    private val orderSwitchEvent = SingleLiveEvent<Boolean>()
    val orderSwitch: LiveData<Boolean>
        get() = orderSwitchEvent

    private val canGenerateBillEvent = SingleLiveEvent<Boolean>()
    val canGenerateBill: LiveData<Boolean>
        get() = canGenerateBillEvent


    fun updateRoomId(currentRoomId: String) {
        // The first call, or any id different from the last one, triggers a fetch; repeating the
        // same id, e.g. "12" after "12", skips the network.
        val reqOrder = lastRoomId == null || !lastRoomId.equals(currentRoomId)
        lastRoomId = currentRoomId
        if (reqOrder) {
            requestOrderSwitch(currentRoomId)
        } else {
            // Setting the value again notifies observers once more; if no result has arrived yet,
            // false is emitted.
            orderSwitchEvent.value = orderSwitchEvent.value ?: false
        }
    }

    fun requestOrderSwitch(liveId: String) {
        viewModelScope.launch(OrderSwitchExceptionHandler()) {
            val result = OrderRepository.fetchRoomOrderSwitch(liveId)
            val orderSwitch = result?.data
            // A null result, null data or any permission other than 1 gives false.
            orderSwitchEvent.value = orderSwitch?.permission == 1
        }
    }

    private class OrderSwitchExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The failure is only logged, so orderSwitch gets no new value for that request.
            IKLog.d("MusicOperaViewModel.requestOrderSwitch", exception.message, *arrayOf())
        }
    }

    private class RoomOrderListExceptionHandler(val model: RoomUserSettingViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d(
                "RoomUserSettingViewModel.getRoomOrderList",
                exception.message,
                *arrayOf()
            )
            // Clearing the flag here keeps a failed request from blocking every later call.
            model.isRequesting = false
        }
    }

    fun checkCanGenerateBill() {
        // A call made while a request is in flight is dropped, not queued.
        if (isRequesting) {
            return
        }
        isRequesting = true
        viewModelScope.launch(RoomOrderListExceptionHandler(this)) {
            val apiResult = OrderRepository.fetchRoomOrdersByOwner(ClubManagerInstance.getInstance().currentRoomId)
            if (apiResult != null && apiResult.success()) {
                val list = apiResult.data?.list
                // a bill can be generated only while fewer than 5 orders are listed
                canGenerateBillEvent.value = (list?.size ?: 0) < 5
            } else {
                // On failure canGenerateBill keeps its old value; only the response message is
                // shown.
                ToastUtils.show(apiResult?.message)
            }
            isRequesting = false
        }
    }
}
