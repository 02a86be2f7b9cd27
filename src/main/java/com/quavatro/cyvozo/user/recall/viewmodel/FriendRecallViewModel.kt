/*
 * Requests a paged user list and a history list from the recall endpoints, and sends a recall
 * request for one user id, exposing results through LiveData. Each call builds an annotated
 * parameter object, sends it through RequestHelper with a JSON parser for the expected model, and
 * adds the subscription to the inherited mSubscription. Successful responses are posted to
 * mRecallUserFetch or mRecallHistoryList. Unsuccessful ones show the server's error message as a
 * toast and are logged, while transport errors are only logged.
 */
package com.quavatro.cyvozo.user.recall.viewmodel

import androidx.lifecycle.MutableLiveData

import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.ui.swipeback.event.ActivityEventListener
import com.pelvonia.amino.base.ui.toast.ToastUtils

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.recall.model.RecallHistoryListModel
import com.quavatro.cyvozo.user.recall.model.RecallHistoryModel
import com.quavatro.cyvozo.user.recall.model.RecallUserListModel

import rx.Subscriber

class FriendRecallViewModel(iViewController: ActivityEventListener) : BaseViewModel(iViewController) {
    /**
     * Holds the last loaded page, and its cursor is reused by the no-argument getRecallUserList
     * for the next request.
     */
    val mRecallUserFetch = MutableLiveData<RecallUserListModel>()
    val mRecallHistoryList = MutableLiveData<List<RecallHistoryModel>>()

    @URLBuilder.Path(urlKey = "App/api/user/recall/fetch_away_users", builder = InkeURLBuilder::class, isRetry = false)
    class RecallUserListParam : ParamEntity() {
        var cursor: Int = 0
    }

    @URLBuilder.Path(urlKey = "App/api/user/recall/fetch_send_recall_history", builder = InkeURLBuilder::class, isRetry = false)
    class RecallUserHistoryListParam : ParamEntity()

    @URLBuilder.Path(urlKey = "App/api/user/recall/send", builder = InkeURLBuilder::class, isRetry = false)
    class RecallFriendParam : ParamEntity() {
        var tid: Int = 0
    }

    fun getRecallUserList() {
        // Uses the cursor carried by the last posted model, or 0 when nothing has loaded yet, so
        // the first call starts from the beginning.
        getRecallUserList(mRecallUserFetch.value?.cursor ?: 0)
    }

    fun postRecallFriend(tid: Int) {
        val param = RecallFriendParam()
        param.tid = tid
        // The response body is parsed only as BaseModel and ignored on success; failures are only
        // logged, so callers get no result signal.
        mSubscription.add(
            RequestHelper.send(param, JsonModelParser(BaseModel::class.java), null, 0)
                .subscribe({ }, { e -> IKLog.d("recall friend", e.toString()) })
        )
    }

    fun getRecallUserList(cursor: Int) {
        val param = RecallUserListParam()
        param.cursor = cursor
        mSubscription.add(
            RequestHelper.send(param, JsonModelParser(RecallUserListModel::class.java), null, 0)
                .subscribe(object : Subscriber<JsonModelParser<RecallUserListModel>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable?) {
                        IKLog.d("recall user list", e.toString())
                    }

                    override fun onNext(response: JsonModelParser<RecallUserListModel>?) {
                        if (response != null && response.isSuccess) {
                            // postValue delivers the model to observers on the main thread,
                            // whichever thread this callback runs on; observers receive the whole
                            // model, including its cursor.
                            mRecallUserFetch.postValue(response.getModel())
                        } else {
                            // A null response also lands here, in which case the toast is called
                            // with a null message.
                            ToastUtils.show(response?.errorMessage)
                            IKLog.d("recall user list", response?.code, response?.errorMessage)
                        }
                    }

                })

        )
    }

    fun getRecallRecordList() {
        mSubscription.add(
            RequestHelper.send(RecallUserHistoryListParam(), JsonModelParser(RecallHistoryListModel::class.java), null, 0)
                .subscribe(object : Subscriber<JsonModelParser<RecallHistoryListModel>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable?) {
                        IKLog.d("recall history list", e.toString())
                    }

                    override fun onNext(response: JsonModelParser<RecallHistoryListModel>?) {
                        if (response != null && response.isSuccess) {
                            // Posts only the list inside the model, which is null when the model
                            // is null.
                            mRecallHistoryList.postValue(response.getModel()?.list)
                        } else {
                            ToastUtils.show(response?.errorMessage)
                            IKLog.d("recall history list", response?.code, response?.errorMessage)
                        }
                    }

                })
        )
    }

}
