/*
 * Fetches one recommended match partner for the home screen and publishes it, with a loading flag,
 * through two LiveData. Only one request runs at a time. Each call cancels the previous one
 * through mAutoSubscription, which is held apart from mSubscription so it can be cancelled on its
 * own. onCleared cancels it as well.
 */
package com.quavatro.cyvozo.business.main.home.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network2.JsonModelParser
import app.network2.RequestHelper
import app.ui.swipeback.event.ActivityEventListener
import com.quavatro.cyvozo.business.main.home.model.MatchPartnerModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.Subscriber
import rx.Subscription

class HomeViewModel (iViewController: ActivityEventListener): BaseViewModel(iViewController) {

    private var mAutoSubscription: Subscription? = null
    private var mMatchPartnerModel = MutableLiveData<MatchPartnerModel>()
    private var mMatchPartnerLoading = MutableLiveData<Boolean>()

    private fun releaseAutoSubscription() {
        mAutoSubscription?.unsubscribe()
        mAutoSubscription = null
    }

    /**
     * 获取推荐
     */
    fun getMatchPartnerModel() {
        // Cancelling first means a slow earlier reply can't overwrite the result of a newer call.
        releaseAutoSubscription()
        mMatchPartnerLoading.postValue(true)
        // Asks for a count of 50. The map step turns the parsed reply into its model, or into null
        // when the reply isn't a success.
        mAutoSubscription = RequestHelper.send(GetMatchPartnerParam(50), JsonModelParser(MatchPartnerModel::class.java), null, 0)
            .map {
                // Loading is cleared when a reply arrives, and also in onError.
                mMatchPartnerLoading.postValue(false)
                if (it.isSuccess && it != null) it.model else null
            }
            .subscribe(object : Subscriber<MatchPartnerModel>() {
                override fun onCompleted() {}

                override fun onNext(t: MatchPartnerModel?) {
                    IKLog.d("MatchPartner", "请求成功")
                    // May post null, which observers must read as no partner.
                    mMatchPartnerModel.postValue(t)
                }

                override fun onError(e: Throwable) {
                    mMatchPartnerLoading.postValue(false)
                    IKLog.d("MatchPartner", "请求失败")
                }

            })
    }

    fun getMMatchPartnerModel() = mMatchPartnerModel

    /**
     * Replacing the LiveData object sends later posts to the new one. Observers still attached to
     * the old object stop receiving updates.
     */
    fun setMMatchPartnerModel(mMatchPartnerModel: MutableLiveData<MatchPartnerModel>) {
        this.mMatchPartnerModel = mMatchPartnerModel
    }

    fun getMMatchPartnerLoading() = mMatchPartnerLoading

    fun setMMatchPartnerLoading(mMatchPartnerLoading: MutableLiveData<Boolean>) {
        this.mMatchPartnerLoading = mMatchPartnerLoading
    }

    fun getMAutoSubscription() = mAutoSubscription

    /**
     * A subscription set here is what the next getMatchPartnerModel call or onCleared will cancel.
     */
    fun setMAutoSubscription(subscription: Subscription?) {
        mAutoSubscription = subscription
    }

    override fun onCleared() {
        super.onCleared()
        releaseAutoSubscription()
    }

    @URLBuilder.Path(builder = InkeURLBuilder::class, isRetry = false, urlKey = "App/api/homepage/get_recommend_partner")
    class GetMatchPartnerParam(var count: Int) : ParamEntity()
}
