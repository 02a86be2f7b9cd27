/*
 * Holds two order-notification switch states, loaded from OrderRepository, and lets the user
 * change either one. Each operation raises the loading flag, runs a repository call in
 * viewModelScope, and clears the flag either at the end of the coroutine or through its matching
 * exception handler, which reads the internal loadingEvent directly. A successful write triggers a
 * fresh load, so the exposed switches reflect the server's reply rather than the value that was
 * requested.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavatro.cyvozo.business.main.order.OrderNotificationSwitchParam
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent

import com.pelvonia.amino.base.ui.toast.ToastUtils

import kotlinx.coroutines.launch

class OrderSettingViewModel : ViewModel() {

    internal val loadingEvent = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean>
        get() = loadingEvent

    private val orderSwitchData = MutableLiveData<Boolean>()
    val orderSwitch: LiveData<Boolean>
        get() = orderSwitchData

    private val skillOrderSwitchData = MutableLiveData<Boolean>()
    val skillOrderSwitch: LiveData<Boolean>
        get() = skillOrderSwitchData

    fun loadOrderNotificationSwitch() {
        loadingEvent.value = true
        viewModelScope.launch(GetSwitchExceptionHandler(this)) {
            val result = OrderRepository.fetchNotificationSwitch()
            if (result?.success() == true) {
                // A flag counts as on only when it equals 1; missing data yields false, because
                // null == 1 is false.
                orderSwitchData.value = result.data?.is_open == 1
                skillOrderSwitchData.value = result.data?.is_skill_order_open == 1
            } else {
                ToastUtils.show(result?.message)
            }
            loadingEvent.value = false
        }
    }

    fun postOrderNotificationSwitch(isOpen: Boolean) {
        loadingEvent.value = true
        viewModelScope.launch(PostSwitchExceptionHandler(this)) {
            // Encodes the requested state as 1 for on and 0 for off.
            val param = OrderNotificationSwitchParam(if (isOpen) 1 else 0)
            val result = OrderRepository.setNotificationSwitch(param)
            ToastUtils.show(result?.message)
            if (result?.success() == true) {
                // The reload launches its own coroutine, so this coroutine carries on without
                // waiting for it.
                loadOrderNotificationSwitch()
                OrderRepository.refreshOrderUnreadCount()
            }
            loadingEvent.value = false
        }
    }

    fun postReceiveOrderNotificationSwitch(isOpen: Boolean) {
        loadingEvent.value = true
        viewModelScope.launch(PostReceiveSwitchExceptionHandler(this)) {
            val param = OrderNotificationSwitchParam(if (isOpen) 1 else 0)
            val result = OrderRepository.toggleNotificationSwitch(param)
            ToastUtils.show(result?.message)
            if (result?.success() == true) {
                loadOrderNotificationSwitch()
            }
            loadingEvent.value = false
        }
    }
}
