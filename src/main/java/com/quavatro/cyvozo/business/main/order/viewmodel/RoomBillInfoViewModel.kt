/*
 * Backs the room bill screen: it exposes the audio room's seats 2 to 8 as a list of link info,
 * sends a bill through OrderRepository, and signals success as a one-shot event. The seat list is
 * built once at construction and rebuilt whenever EventBus delivers a LiveLinkList, once
 * registerEventBus has been called; onCleared removes that registration. Failures of the publish
 * coroutine go to PublishBillExceptionHandler, which clears the internal loadingEvent.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.PostBillParam
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent

import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.audio.club.link.ClubRoomManager
import club.prinono.state.LiveLinkList

import de.greenrobot.event.EventBus

import kotlinx.coroutines.launch

class RoomBillInfoViewModel : ViewModel() {

    internal val loadingEvent = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean>
        get() = loadingEvent

    private val publishSuccessEvent = SingleLiveEvent<Boolean>()
    val publishSuccess: LiveData<Boolean>
        get() = publishSuccessEvent

    private val audioLinkInfosData = MutableLiveData<List<AudioLinkInfo>>()
    val audioLinkInfos: LiveData<List<AudioLinkInfo>>
        get() = audioLinkInfosData

    init {
        // Fills the list immediately so observers get seats even if no event ever arrives.
        audioLinkInfosData.value = buildAudioLinkInfos()
    }

    // Seats 2..8; an empty seat gets a placeholder carrying only its seat number.
    private fun buildAudioLinkInfos(): List<AudioLinkInfo> {
        val infos = mutableListOf<AudioLinkInfo>()
        // The result always has seven entries in seat order, so a seat's position does not shift
        // when its occupant leaves.
        for (i in 2..8) {
            val info = ClubRoomManager.getInstance().audioLinkInfos[i]
            if (info != null) {
                infos.add(info)
            } else {
                val emptyInfo = AudioLinkInfo()
                emptyInfo.dis_slt = i
                infos.add(emptyInfo)
            }
        }
        return infos
    }

    fun postPublishBill(orderId: String, receiverId: Int) {
        loadingEvent.value = true
        viewModelScope.launch(PublishBillExceptionHandler(this)) {
            val param = PostBillParam(orderId, receiverId)
            val result = OrderRepository.postBill(param)
            if (result?.success() == true) {
                publishSuccessEvent.value = true
            } else {
                // A null message is replaced with an empty string before the toast is shown.
                ToastUtils.show(result?.message ?: "")
            }
            loadingEvent.value = false
        }
    }

    fun registerEventBus() {
        // The check makes repeated calls harmless, since EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The event's contents are ignored. Any LiveLinkList rebuilds the whole list from
     * ClubRoomManager.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onEventMainThread(event: LiveLinkList) {
        audioLinkInfosData.value = buildAudioLinkInfos()
    }
}
