/*
 * Fetches the wish setup and the wish entry status for a live ID and hands each result to
 * observers through its own event. Each request starts a coroutine in viewModelScope, awaits the
 * repository call and publishes data only when the result is non-null and reports success. Errors
 * thrown during a request go to that request's exception handler, which logs them under the shared
 * tag instead of crashing, so observers simply get no new event.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.room.wish.model.WishCompleteSetupModel
import com.quavatro.cyvozo.business.room.wish.model.WishEnterModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog

import app.track.music.RoomRepository

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AudioWishViewModel : ViewModel() {
    private val tag = "AudioWishTag"
    val wishEnterEvent = SingleLiveEvent<WishEnterModel?>()
    val wishCompleteSetupEvent = SingleLiveEvent<WishCompleteSetupModel?>()


    /**
     * Calls may overlap, since each one starts its own coroutine, and whichever finishes last sets
     * the event value.
     */
    fun requestRoomWishCompleteData(liveId: String) {
        viewModelScope.launch(WishCompleteExceptionHandler(this)) {
            val res: ApiDataResult<WishCompleteSetupModel>? =
                RoomRepository.getWishCompleteSetup(liveId)
            res?.run {
                if (res.success()) {
                    // On a successful response, data may still be null, and the nullable event
                    // type lets that null reach observers.
                    wishCompleteSetupEvent.value = res.data
                }
            }
        }
    }

    fun requestRoomWishEnter(liveId: String) {
        viewModelScope.launch(WishEnterExceptionHandler(this)) {
            val res: ApiDataResult<WishEnterModel>? =
                RoomRepository.getWishEnterStatus(liveId)
            res?.run {
                if (res.success()) {
                    wishEnterEvent.value = res.data
                }
            }
        }
    }

    /**
     * Installed as the coroutine's exception handler, it only logs the message, so a thrown error
     * leaves the event unchanged.
     */
    class WishCompleteExceptionHandler constructor(private val model: AudioWishViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d(
                model.tag,
                "CoroutineExceptionHandler requestRoomWishCompleteData",
                exception.message
            )
        }
    }

    class WishEnterExceptionHandler constructor(private val model: AudioWishViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d(
                model.tag,
                "CoroutineExceptionHandler requestWelfareClickable",
                exception.message
            )
        }
    }
}
