/*
 * Fetches per-seat love values for a live room and exposes them as LiveData. requestSeatLoveValue
 * sends the score-list request, and a successful, non-null result posts its score list for
 * observers. Each request's subscription is kept in one CompositeSubscription, which is cleared
 * along with the ViewModel.
 */
package com.quavatro.cyvozo.business.audio.seat.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.http.result.ApiResult
import app.network2.RequestHelper
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosScoreEvent
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.Subscriber
import rx.subscriptions.CompositeSubscription

class AudioSeatViewModel : ViewModel() {

    private val subscriptions = CompositeSubscription()

    private val seatLoveValues: MutableLiveData<List<MakeFriendAudiosLoveValue>> = MutableLiveData()

    fun getSeatLoveValues(): MutableLiveData<List<MakeFriendAudiosLoveValue>> {
        return seatLoveValues
    }

    fun requestSeatLoveValue(liveId: String) {
        val req = RequestHelper.sendList(SeatLoveValueParam(liveId), ApiResult(MakeFriendAudiosScoreEvent::class.java), null, 0)
        subscriptions.add(req.subscribe(object : Subscriber<ApiResult<MakeFriendAudiosScoreEvent>>(){
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                // Errors are only logged; observers keep the previous value and get no signal.
                IKLog.d("AudioSeatViewModel.requestSeatLoveValue", e?.toString())
            }

            override fun onNext(result: ApiResult<MakeFriendAudiosScoreEvent>?) {
                if (result != null && result.isSuccess) {
                    val event = result.data
                    if (event != null) {
                        // postValue hands the list to observers on the main thread, whichever
                        // thread this callback runs on.
                        getSeatLoveValues().postValue(event.score)
                    }
                }
            }
        }))
    }

    override fun onCleared() {
        super.onCleared()
        // Unsubscribes pending requests so their callbacks no longer reach a cleared ViewModel.
        subscriptions.clear()
    }

    /**
     * The annotation maps the score-list request to its path; liveid carries the room id given to
     * requestSeatLoveValue.
     */
    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/room/score_list")
    class SeatLoveValueParam constructor(var liveid: String) : ParamEntity()
}
