/*
 * Fetches the rooms the user viewed before and publishes them through recentLiveModelList. The
 * request's Subscription joins mSubscription from BaseViewModel.
 */
package com.quavatro.cyvozo.business.main.home.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.http.result.ApiResult
import app.ui.swipeback.event.ActivityEventListener
import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager
import com.quavatro.cyvozo.business.main.home.model.entity.HomeContentResultModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import rx.Subscriber

class HomeRecentViewModel(iViewController: ActivityEventListener) : BaseViewModel(iViewController) {

    private val recentLiveModelList = MutableLiveData<List<LiveModel>>()

    fun getRecentList(loadMore: Boolean) {
        val subscription = HomeContentNetManager.getHomeRecent().subscribe(object : Subscriber<ApiResult<HomeContentResultModel>>() {
            override fun onError(e: Throwable?) {
                IKLog.d("home requestPageData error msg=  " + e?.message)
                // Posts null on failure, the same value a reply without past_view gives, so
                // observers must handle a null list.
                recentLiveModelList.postValue(null)
            }

            override fun onNext(rsp: ApiResult<HomeContentResultModel>) {
                val model = rsp.resultEntity
                // This is null when resultEntity is missing, and it is posted either way.
                var list = model?.past_view
                recentLiveModelList.postValue(list)
            }

            override fun onCompleted() {}
        })
        mSubscription.add(subscription)
    }

    fun getRecentLiveModelList(): MutableLiveData<List<LiveModel>> {
        return this.recentLiveModelList
    }

}
