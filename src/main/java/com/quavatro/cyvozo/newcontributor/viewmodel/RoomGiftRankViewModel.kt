/*
 * Requests one page of a room's gift contributor ranking over the network and publishes the parsed
 * result through mGiftContributorListModel. getContributorList fills a ContributionParam, sends it
 * with RequestHelper and adds the subscription to the base class's mSubscription. Observers
 * receive the model on success or null on failure, and can read isLoadMore to tell a first page
 * from a later one.
 */
package com.quavatro.cyvozo.newcontributor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel
import com.pelvonia.amino.base.UserManager
import app.network2.RequestHelper
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network.http.HttpCallback
import app.http.result.ApiResult
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.ui.swipeback.event.ActivityEventListener

class RoomGiftRankViewModel(iViewController: ActivityEventListener) : BaseViewModel(iViewController) {
    /**
     * Page size sent as count; with 100, the second page starts at from = 100.
     */
    private val PAGE_COUNT = 100

    /**
     * Set before each request: false when from is 0 and true otherwise, so from = 100 gives true.
     */
    var isLoadMore = false

    val mGiftContributorListModel = MutableLiveData<GiftContributorListModel>()

    fun getContributorList(liveId: String, liveOwnerId: Int, from: Int, rankType: String) {
        val sessionManager = UserManager.ins()
        // When no user is logged in, no request is sent and mGiftContributorListModel keeps its
        // last value.
        if (!sessionManager.isLoggedIn()) {
            IKLog.d("getContributorList 未登录!")
            return
        }
        // A zero owner id or an empty room id is only logged, and the request still goes out with
        // those values.
        if (liveOwnerId == 0 || liveId.isEmpty()) {
            IKLog.d("RoomGiftRankViewModel.getContributorList", "liveId: $liveId, liveCreatorId: $liveOwnerId")
        }
        isLoadMore = from != 0
        val param = ContributionParam()
        param.liveid = liveId
        param.liver_uid = liveOwnerId
        param.start = from
        param.count = PAGE_COUNT
        param.uid = UserManager.ins().getUid()
        param.type = rankType

        val sendList = RequestHelper.sendList(param, ApiResult(GiftContributorListModel::class.java), object : HttpCallback<ApiResult<GiftContributorListModel?>?> {
            override fun onSuccess(response: ApiResult<GiftContributorListModel?>?) {
                mGiftContributorListModel.value = response?.data
            }

            override fun onFail(code: Int, errMsg: String?) {
                // Null tells observers the request failed, alongside a toast of the error message.
                mGiftContributorListModel.value = null
                ToastUtils.showToast(errMsg)
            }

        }, 0)
        mSubscription.add(sendList.subscribe())
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, isRetry = true, urlKey = "App/api/room/rank_list")
    class ContributionParam : ParamEntity() {
        /**
         * Both lateinit fields must be assigned before the parameter object is used;
         * getContributorList sets them on every call.
         */
        lateinit var liveid: String
        var liver_uid: Int = 0
        var start: Int = 0
        var count: Int = 0
        var uid: Int = 0
        lateinit var type: String
    }
}
