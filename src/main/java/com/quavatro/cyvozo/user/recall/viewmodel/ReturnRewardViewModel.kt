/*
 * Fetches return reward information and publishes the parsed ReturnRewardListModel in
 * mReturnRewardListModel, keeping the subscription in the inherited mSubscription in the same way
 * as the other recall view models.
 */
package com.quavatro.cyvozo.user.recall.viewmodel

import androidx.lifecycle.MutableLiveData

import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.recall.model.ReturnRewardListModel

import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.ui.swipeback.event.ActivityEventListener
import com.pelvonia.amino.base.ui.toast.ToastUtils

import rx.Subscriber

class ReturnRewardViewModel(iViewController: ActivityEventListener) : BaseViewModel(iViewController) {
    val mReturnRewardListModel = MutableLiveData<ReturnRewardListModel>()

    @URLBuilder.Path(urlKey = "App/api/user/recall/fetch_return_reward_info", builder = InkeURLBuilder::class, isRetry = false)
    class ReturnRewardParam : ParamEntity()

    fun getReturnReward() {
        mSubscription.add(
            RequestHelper.send(ReturnRewardParam(), JsonModelParser(ReturnRewardListModel::class.java), null, 0)
                .subscribe(object : Subscriber<JsonModelParser<ReturnRewardListModel>>() {
                    override fun onCompleted() {}
                    // Transport errors are only logged, with no toast and no posted value.
                    override fun onError(e: Throwable?) {
                        IKLog.d("return reward list", e.toString())
                    }

                    override fun onNext(response: JsonModelParser<ReturnRewardListModel>?) {
                        // A successful response posts the model, which may itself be null. An
                        // unsuccessful or null response shows the error message as a toast, logs
                        // the code and message, and leaves the LiveData value unchanged.
                        if (response != null && response.isSuccess) {
                            mReturnRewardListModel.postValue(response.getModel())
                        } else {
                            ToastUtils.show(response?.errorMessage)
                            IKLog.d("return reward list", response?.code, response?.errorMessage)
                        }
                    }
                })
        )
    }
}
