/*
 * Loads reward information and claims a single reward, publishing results through two LiveData
 * fields. getRecallReward posts the whole parsed list model. obtainReward sends the reward's id,
 * and on success updates the passed RecallRewardsInfo in place and posts the given position, so an
 * observer knows which item changed. Both add their subscriptions to the inherited mSubscription,
 * toast the server's error message on an unsuccessful response, and only log transport errors.
 */
package com.quavatro.cyvozo.user.recall.viewmodel

import androidx.lifecycle.MutableLiveData

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.recall.model.RecallRewardListModel
import com.quavatro.cyvozo.user.recall.model.RecallRewardStatus
import com.quavatro.cyvozo.user.recall.model.RecallRewardsInfo

import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.ui.swipeback.event.ActivityEventListener
import com.pelvonia.amino.base.ui.toast.ToastUtils

import rx.Subscriber

class RecallRewardViewModel(iViewController: ActivityEventListener) : BaseViewModel(iViewController) {
    val mRecallRewardListModel = MutableLiveData<RecallRewardListModel>()
    /**
     * Carries the position passed to obtainReward, not the reward id.
     */
    val mObtainReward = MutableLiveData<Int>()

    @URLBuilder.Path(urlKey = "App/api/user/recall/fetch_recall_reward_info", builder = InkeURLBuilder::class, isRetry = false)
    class RecallRewardParam : ParamEntity()

    @URLBuilder.Path(urlKey = "App/api/user/recall/get_recall_reward", builder = InkeURLBuilder::class, isRetry = false)
    class ObtainRewardParam(var reward_id: Int) : ParamEntity()

    fun getRecallReward() {
        mSubscription.add(
            RequestHelper.send(RecallRewardParam(), JsonModelParser(RecallRewardListModel::class.java), null, 0)
                .subscribe(object : Subscriber<JsonModelParser<RecallRewardListModel>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable?) {
                        IKLog.d("recall reward list", e.toString())
                    }

                    override fun onNext(response: JsonModelParser<RecallRewardListModel>?) {
                        if (response != null && response.isSuccess) {
                            // On failure mRecallRewardListModel keeps its previous value.
                            mRecallRewardListModel.postValue(response.getModel())
                        } else {
                            ToastUtils.show(response?.errorMessage)
                            IKLog.d("recall reward list", response?.code, response?.errorMessage)
                        }
                    }
                })
        )
    }

    fun obtainReward(recallRewardsInfo: RecallRewardsInfo, position: Int) {
        mSubscription.add(
            RequestHelper.sendWithRetry(ObtainRewardParam(recallRewardsInfo.id), JsonModelParser(BaseModel::class.java), null, 0)
                .subscribe(object : Subscriber<JsonModelParser<BaseModel>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable?) {
                        IKLog.d("obtain reward", e.toString())
                    }

                    override fun onNext(response: JsonModelParser<BaseModel>?) {
                        if (response != null && response.isSuccess) {
                            // The item object itself is changed, so a list holding this instance
                            // already shows the review status when the position is posted; nothing
                            // changes on failure.
                            recallRewardsInfo.status = RecallRewardStatus.REVIEW.code
                            mObtainReward.postValue(position)
                        } else {
                            ToastUtils.show(response?.errorMessage)
                            IKLog.d("obtain reward", response?.code, response?.errorMessage)
                        }
                    }
                })
        )
    }

}
