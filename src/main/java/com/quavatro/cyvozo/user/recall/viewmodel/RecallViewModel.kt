/*
 * Fetches the recall rule text and publishes it as a string in mRecallRuleModel, keeping the
 * subscription in the inherited mSubscription.
 */
package com.quavatro.cyvozo.user.recall.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.recall.model.RecallRuleModel

import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.ui.swipeback.event.ActivityEventListener

import rx.Subscriber

class RecallViewModel(iViewController: ActivityEventListener) : BaseViewModel(iViewController) {
    val mRecallRuleModel = MutableLiveData<String>()

    @URLBuilder.Path(urlKey = "App/api/user/recall/get_rule", builder = InkeURLBuilder::class, isRetry = false)
    class RecallRuleParam : ParamEntity()

    fun getRecallRule() {
        mSubscription.add(
            RequestHelper.send(RecallRuleParam(), JsonModelParser(RecallRuleModel::class.java), null, 0)
                .subscribe(object : Subscriber<JsonModelParser<RecallRuleModel>>() {
                    override fun onCompleted() {}
                    // Errors are dropped without logging, so a failed request leaves
                    // mRecallRuleModel unchanged.
                    override fun onError(e: Throwable?) {}
                    override fun onNext(response: JsonModelParser<RecallRuleModel>?) {
                        // Only a successful response with a non-empty rule is posted; a null
                        // model, a null rule or an empty string posts nothing, so observers never
                        // receive an empty rule from here.
                        if (response != null && response.isSuccess && !TextUtils.isEmpty(response.getModel()?.rule)) {
                            mRecallRuleModel.postValue(response.getModel()?.rule)
                        }
                    }
                })
        )
    }
}
