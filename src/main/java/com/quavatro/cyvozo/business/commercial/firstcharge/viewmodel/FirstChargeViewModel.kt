/*
 * Fetches first-charge reward offers and rule text over HTTP and exposes them to observers as
 * LiveData. requestReward and requestRule each send a field-less ParamEntity through RequestHelper
 * and parse the reply with JsonModelParser. Each then posts either the parsed value or null to its
 * LiveData. Every request's subscription is added to one CompositeSubscription, which onCleared
 * clears when the ViewModel is discarded.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.commercial.firstcharge.FirstChargeManager
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.quavatro.cyvozo.business.commercial.firstcharge.model.FirstChargeRuleModel
import com.quavatro.cyvozo.business.commercial.firstcharge.model.UserFirstChargeModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.Subscriber
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class FirstChargeViewModel : ViewModel() {


    /**
     * Holds the subscriptions from all three request methods so that one clear() in onCleared
     * unsubscribes every pending call.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Set to null when the reward reply is missing or not successful; onError posts nothing.
     */
    val userFirstChargeData = MutableLiveData<UserFirstChargeModel>()


    val ruleData = MutableLiveData<String>()


    fun requestReward() {
        subscriptions.add(RequestHelper.send(FirstChargeRewardParam(), JsonModelParser<UserFirstChargeModel>(UserFirstChargeModel::class.java), null, 0)
                .subscribe(object : Subscriber<JsonModelParser<UserFirstChargeModel>?>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        //失败
                    }

                    override fun onNext(t: JsonModelParser<UserFirstChargeModel>?) {
                        // postValue can be called from any thread, so observers get the result on
                        // the main thread whichever thread delivers the reply.
                        if (t != null && t!!.isSuccess) {
                            //成功
                            userFirstChargeData.postValue(t.getModel())

                        } else {
                            //失败
                            userFirstChargeData.postValue(null)
                        }
                    }
                }))
    }

    fun requestRule() {
        subscriptions.add(RequestHelper.send(FirstChargeRuleParam(), JsonModelParser<FirstChargeRuleModel>(FirstChargeRuleModel::class.java), null, 0)
                .subscribe(object : Action1<JsonModelParser<FirstChargeRuleModel>> {
                    override fun call(t: JsonModelParser<FirstChargeRuleModel>?) {
                        // On success this posts the rule string, which is null when the parsed
                        // model is null.
                        if (t != null && t!!.isSuccess) {
                            //      成功
                            ruleData.postValue(t.model?.rule)
                        } else {
                            //      失败
                            ruleData.postValue(null)

                        }
                    }

                }))
    }


    fun refresh(){
        // FirstChargeManager builds the request; only the returned subscription is kept here, so
        // that onCleared can cancel it.
        subscriptions.add(FirstChargeManager.requestFirstCharge())

    }
    override fun onCleared() {
        super.onCleared()
        subscriptions.clear()
    }


    /**
     * The annotation gives each endpoint its URL path key and builder.
     */
    @URLBuilder.Path(urlKey = "App/api/user/first_pay/reward", builder = InkeURLBuilder::class)
    class FirstChargeRewardParam() : ParamEntity() {}

    @URLBuilder.Path(urlKey = "App/api/user/first_pay/rule", builder = InkeURLBuilder::class)
    class FirstChargeRuleParam() : ParamEntity() {}
}
