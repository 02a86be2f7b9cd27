/*
 * Fetches a live room's details and publishes them through liveModel for the audio room screen.
 * getLiveInfo sends the request with one shared callback. A success with a result entity posts its
 * live model. A success without an entity, or any failure, closes the activity, and a failure
 * first shows its message as a toast.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.IViewController
import com.pelvonia.amino.base.ui.toast.HqToastUtils
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.business.audio.room.LiveNetManager
import com.quavatro.cyvozo.business.audio.room.entity.live.LiveResultModel
import com.quavatro.cyvozo.network.http.DefaultSubscriber
import com.quavatro.cyvozo.network.http.NetworkCallback
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault

class AudioRoomViewModel(application: Application, iViewController: IViewController)
    :BaseViewModel(application,iViewController){

    val liveModel = MutableLiveData<LiveModel>()

    private val liveInfoListener = object : NetworkCallback<RspInkeDefault<LiveResultModel>>() {

        override fun onSuccess(rsp: RspInkeDefault<LiveResultModel>) {
            rsp.resultEntity?.let {
                // setValue is only allowed on the main thread, so this relies on the callback
                // being delivered there.
                liveModel.value = it.live
            } ?: finishActivity()
        }

        override fun onFail(code: Int, msg: String) {
            HqToastUtils.showToast(msg)
            finishActivity()
        }
    }

    fun getLiveInfo(liveId: String) {
        LiveNetManager.getLiveInfo(liveInfoListener, liveId)
                .subscribe(DefaultSubscriber("getLiveInfo error."))
    }

}
