/*
 * Loads and edits the list of cp relations for the user in targetUid. getAllCp pages through that
 * list 30 entries at a time. It posts each page's model to cpListModel, or null on error, and
 * later calls build on the page counter it keeps. dropCpRelation asks the server to end the
 * relation with one user and, on success, posts that user's id to removeUserId. It does not reload
 * cpListModel.
 */
package com.quavatro.cyvozo.business.cp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.user.account.model.entity.UserCpListModel
import com.quavatro.cyvozo.business.user.account.viewmodel.UserDetailViewModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import app.network2.RequestHelper
import app.network2.JsonModelParser
import app.network.http.HttpCallback
import app.http.result.ApiResult
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.ui.swipeback.event.ActivityEventListener
import com.quavatro.cyvozo.network.builder.URLBuilder
import rx.Subscriber

class UserAllCpViewModel(viewController: ActivityEventListener) : BaseViewModel(viewController) {


    /**
     * Page of the most recent getAllCp request; starts at 0.
     */
    var page = 0

    /**
     * getAllCp does nothing while this is 0 or negative.
     */
    var targetUid: Int = 0

    val cpListModel = MutableLiveData<UserCpListModel>()
    val removeUserId = MutableLiveData<Int>()

    /**
     * 删除cp关系
     */
    fun dropCpRelation(userId: Int) {
        val listener = object : HttpCallback<ApiResult<BaseModel>> {
            override fun onSuccess(rsp: ApiResult<BaseModel>) {
                // Only a successful response whose errorCode is not -1 publishes the removed id.
                if (rsp.isSuccess && rsp.errorCode != -1) {
                    ToastUtils.showToastRes(R.string.jb)
                    removeUserId.value = userId
                } else {
                    ToastUtils.showToast(rsp.errorMessage)
                }


            }

            override fun onFail(code: Int, msg: String) {
                ToastUtils.showToast(msg)
            }

        }
        // Reuses the dismiss request type defined in UserDetailViewModel.
        val request = UserDetailViewModel.ReqCpDismissParam(userId)
        RequestHelper.sendWithRetry(request, ApiResult<BaseModel>(BaseModel::class.java), listener, 0.toByte()).subscribe()
    }

    fun getAllCp(isMore: Boolean) {
        if (targetUid <= 0) return
        // Refresh resets to page 0, and load-more advances before the request and steps back if
        // it fails. A refresh then two load-mores request pages 0, 1, 2.
        page = if (isMore) page + 1 else 0
        // Captured so the rollback in onNext happens only if page still holds this call's value;
        // if a refresh has set page to 0 in the meantime, a late failure for page 2 leaves page at
        // 0 instead of setting it to 1.
        val requestedPage = page
        val request = RequestAllCpListParam(targetUid, page, 30)
        // No HttpCallback is passed, so results arrive only through this Subscriber.
        RequestHelper.send(request, JsonModelParser<UserCpListModel>(UserCpListModel::class.java),
                null, 0.toByte()).subscribe(object : Subscriber<JsonModelParser<UserCpListModel>>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                // postValue may be called from any thread; an error sets cpListModel to null but
                // leaves page unchanged.
                cpListModel.postValue(null)
                IKLog.d("UserAllCpViewModel/getAllCp error ${e.message}")
            }

            override fun onNext(result: JsonModelParser<UserCpListModel>?) {
                // HttpWorker hands a failed request here, with no model.
                if (isMore && result?.model == null && page == requestedPage) page = requestedPage - 1
                // Posts null when the response carries no model, the same as onError.
                cpListModel.postValue(result?.model)
            }

        })
    }


    //region network param
    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/pattern/all_list", isRetry = false)
    class RequestAllCpListParam constructor(var tid: Int, var page: Int, var count: Int) : ParamEntity()


    //endregion
}
