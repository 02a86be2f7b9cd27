/*
 * Decides whether to fetch and post one of two first-time guides: the room guide (type 1) or the
 * gift room guide (type 2). A per-user "already shown" flag for each is kept in MMKV. A call first
 * checks the room mode and the local flag, then asks RoomRepository for the guide inside
 * viewModelScope. Only a successful response sets the flag and publishes its data on the matching
 * event. Failed or thrown requests leave the flag unset, so a later call tries again.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavatro.cyvozo.business.audio.audience.ui.entity.NewcomerGuideModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import com.tencent.mmkv.MMKV

import com.pelvonia.amino.base.UserManager
import app.track.music.RoomRepository

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class NewcomerGuideViewModel : ViewModel() {
    private val tag = "NewcomerGuideViewModel"

    /**
     * Receives the room guide data after a successful type-1 request; giftGuideEvent does the same
     * for type 2.
     */
    val roomGuideEvent = SingleLiveEvent<NewcomerGuideModel>()

    val giftGuideEvent = SingleLiveEvent<NewcomerGuideModel>()

    fun getNewcomerGuideStatus(roomMode: Int, type: Int) {
        // The room guide applies only to modes 1 and 2, while the gift guide is checked in every
        // mode.
        if (roomMode != 1 && roomMode != 2 && type == 1) {
            return
        }
        when(type) {
            // 房间首次进入引导
            1 -> {
                // decodeInt yields 0 for a missing key, so a user who has never completed the
                // guide passes this check.
                if (readGuideRoomStatus() == 1) {
                    IKLog.d(tag, "getNewcomerGuideStatus() readGuideRoomStatus() == 1")
                    return
                }
            }
            // 打赏间首次进入引导
            2 -> {
                if (readGuideRoomGiftStatus() == 1) {
                    IKLog.d(tag, "getNewcomerGuideStatus() readGuideRoomGiftStatus() == 1")
                    return
                }
            }
        }
        // The handler catches any exception thrown in the coroutine and only logs it, so a failed
        // request neither crashes the app nor sets the flag.
        viewModelScope.launch(GuideExceptionHandler()) {
            val status = RoomRepository.getNewcomerGuide(type)
            if (status == null || !status.success()) {
                return@launch
            }
            when(type) {
                // 房间首次进入引导
                1 -> {
                    IKLog.d(tag, "getNewcomerGuideStatus() saveGuideRoomStatus(1)")
                    // The flag is saved before the event is posted. Once the server call succeeds,
                    // the guide is not requested again for this user on this device.
                    saveGuideRoomStatus(1)
                    // viewModelScope runs on the main thread, so assigning value directly is
                    // allowed here.
                    roomGuideEvent.value = status.data
                }
                // 打赏间首次进入引导
                2 -> {
                    IKLog.d(tag, "getNewcomerGuideStatus() saveGuideRoomGiftStatus(1)")
                    saveGuideRoomGiftStatus(1)
                    giftGuideEvent.value = status.data
                }
                else -> {}
            }
            return@launch
        }
    }

    private class GuideExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("NewcomerGuideViewModel.getNewcomerGuideStatus", exception.message)
        }
    }

    // 打赏间引导状态保存
    private fun saveGuideRoomGiftStatus(status : Int) {
        // The key embeds the current user's uid, so each account on the device has its own flag.
        // The room flag below uses the same scheme with a different prefix.
        MMKV.defaultMMKV().encode("newcomer_guide_key_gift${UserManager.ins().uid}",status)
    }

    // 打赏间引导状态读取
    fun readGuideRoomGiftStatus() : Int {
        return MMKV.defaultMMKV().decodeInt("newcomer_guide_key_gift${UserManager.ins().uid}")
    }

    // 房间引导状态保存
    private fun saveGuideRoomStatus(status : Int) {
        MMKV.defaultMMKV().encode("newcomer_guide_key_room${UserManager.ins().uid}",status)
    }

    // 房间引导状态读取
    fun readGuideRoomStatus() : Int {
        return MMKV.defaultMMKV().decodeInt("newcomer_guide_key_room${UserManager.ins().uid}")
    }
}
