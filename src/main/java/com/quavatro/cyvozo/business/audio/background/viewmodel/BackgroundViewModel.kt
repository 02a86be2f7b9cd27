/*
 * Loads pages of room backgrounds over HTTP and publishes the results through LiveData.
 * requestStatus carries the loading, failed and loaded states, and isLast tells the screen whether
 * more pages remain. hasInit records that a response has arrived, so a later reload of the first
 * page skips the loading state.
 */
package com.quavatro.cyvozo.business.audio.background.viewmodel

import androidx.lifecycle.MutableLiveData

import com.quavatro.cyvozo.business.audio.background.model.GetBgList
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import com.quavatro.cyvozo.network.builder.URLBuilder
import app.http.result.ApiResult
import app.network2.RequestHelper
import app.ui.swipeback.event.ActivityEventListener
import room.background.BackgroundState

import rx.Subscriber

class BackgroundViewModel(viewController: ActivityEventListener)
    : BaseViewModel(viewController) {
    private var hasInit = false
    val requestStatus = MutableLiveData<BackgroundState>()
    val isLast = MutableLiveData<Boolean>()

    /**
     * @param liveId 房间id
     * @param recordId 分页号
     * @param count 一页多少张图片
     */
    fun requestRoomBackgrounds(liveId: String, recordId: Int, count: Int) {
        // Loading is posted only for page 0 before any response has arrived, so reloading a list
        // that is already shown does not flash a loading state.
        if (!hasInit && recordId == 0) {
            requestStatus.postValue(BackgroundState.Loading())
        }
        val subscription = RequestHelper.sendList(RoomBgParam(liveId, recordId, count),
            ApiResult(GetBgList::class.java), null, 0.toByte())
            .map { it?.data }
            .subscribe(object : Subscriber<GetBgList?>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                    IKLog.e("BackgroundViewModel:: ${e?.message}")
                    // A null throwable only writes the log line and posts no failed state.
                    e?.let {
                        requestStatus.postValue(BackgroundState.Failed(e))
                    }
                }

                override fun onNext(t: GetBgList?) {
                    hasInit = true
                    // A null body counts as not last, so the screen may request another page.
                    isLast.postValue(t?.last ?: false)
                    // The first argument is true only when recordId is 0, which separates a first
                    // page from an appended one.
                    requestStatus.postValue(BackgroundState.Loaded(recordId == 0, t?.bg))
                }

            })
        // Kept in mSubscription together with the view model's other subscriptions.
        mSubscription.add(subscription)
    }

    @URLBuilder.Path(urlKey = "App/api/live/bg_list",
        isRetry = false,
        builder = InkeURLBuilder::class
    )
    /**
     * Holds liveid, recordid and count for the bg_list request, which is sent without retry; count
     * defaults to 12 images per page.
     */
    class RoomBgParam(var liveid: String = "", var recordid: Int = 0, var count: Int = 12) : ParamEntity() {

    }

}
