/*
 * Fetches a single model from the recall success endpoint and publishes it in inviteRecall. Unlike
 * the other recall view models it extends plain ViewModel, and the subscription returned by
 * subscribe is discarded.
 */
package com.quavatro.cyvozo.user.recall.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.recall.model.InviteRecallModel

import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.quavatro.cyvozo.network.builder.URLBuilder

import rx.Subscriber

class InviteRecallViewModel : ViewModel() {
    val inviteRecall = MutableLiveData<InviteRecallModel>()

    @URLBuilder.Path(urlKey = "App/api/user/recall/fetch_recall_success_users", builder = InkeURLBuilder::class, isRetry = false)
    class FetchRecallSuccessParam : ParamEntity()

    fun loadInviteRecall() {
        RequestHelper.send(FetchRecallSuccessParam(), JsonModelParser(InviteRecallModel::class.java), null, 0).subscribe(object : Subscriber<JsonModelParser<InviteRecallModel>>() {
            override fun onCompleted() {
            }

            override fun onNext(response: JsonModelParser<InviteRecallModel>?) {
                // There is no success check here: whatever model the parser holds, possibly null,
                // is posted.
                inviteRecall.postValue(response?.getModel())
            }

            override fun onError(e: Throwable) {
                IKLog.d("NobilityViewModel/getList error " + e.message)
                // Errors also post null, so observers see null for a transport error too.
                inviteRecall.postValue(null)
            }
        })

    }
}
