/*
 * Runs four room-scoped network calls on viewModelScope and hands each successful result to
 * observers through one of three single-shot events. Both the mic-away read and the mic-away write
 * feed micLeaveStatusEvent, so observers see fetched and newly set states through the same stream.
 * Each launch carries its own exception handler, so a thrown error is only logged and nothing is
 * posted.
 */
package com.quavatro.cyvozo.business.audio.playlist.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavatro.cyvozo.business.audio.playlist.model.MicLeaveStatusModel
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.model.RoomOrderSwitchModel
import com.quavatro.cyvozo.business.room.wish.model.WishSwitchModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent

import app.track.music.RoomRepository

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class MusicOperaViewModel : ViewModel() {

    var micLeaveStatusEvent = SingleLiveEvent<MicLeaveStatusModel>()

    var wishSwitchEvent = SingleLiveEvent<WishSwitchModel>()

    val orderSwitchEvent = SingleLiveEvent<RoomOrderSwitchModel>()

    fun requestMicLeaveSwitch(liveId: String) {

        // Passing the CoroutineExceptionHandler key places this handler in the context's
        // exception-handler slot, so a throw from getMicLeaveStatus is logged rather than crashing
        // the app.
        viewModelScope.launch(MicLeaveRequestExceptionHandler(CoroutineExceptionHandler)) {

            val response = RoomRepository.getMicLeaveStatus(liveId)

            // A null response, or one whose success() returns false, leaves the event untouched.
            if (response != null && response.success()) {
                micLeaveStatusEvent.value = response.data
            }
        }
    }

    fun requestOrderSwitch(liveId: String) {

        viewModelScope.launch(OrderSwitchExceptionHandler(CoroutineExceptionHandler)) {

            val response = OrderRepository.fetchRoomOrderSwitch(liveId)

            if (response != null && response.success()) {
                orderSwitchEvent.value = response.data
            }
        }
    }

    fun requestWishSwitch(liveId: String) {

        viewModelScope.launch(WishSwitchExceptionHandler(CoroutineExceptionHandler)) {

            val response = RoomRepository.getWishSwitchPermission(liveId)

            if (response != null && response.success()) {
                wishSwitchEvent.value = response.data
            }
        }
    }

    fun setMicLeaveSwitch(liveId: String, isAway: Int) {
        viewModelScope.launch(MicLeaveSwitchExceptionHandler(CoroutineExceptionHandler)) {

            val response = RoomRepository.setMicLeaveSwitch(liveId, isAway)

            if (response != null && response.success()) {
                // The reply body is ignored and the event is built from the requested value, so
                // isAway 1 posts leaveStatus 1.
                micLeaveStatusEvent.value = MicLeaveStatusModel(isAway)
            }
        }
    }
}
