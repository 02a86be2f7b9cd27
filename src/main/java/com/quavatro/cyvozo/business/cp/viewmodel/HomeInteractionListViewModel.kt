/*
 * Loads pages of InteractionListModel, 30 items per request, and publishes each result through
 * mInteractionListModel, posting null on error. page is shared state: a refresh resets it to 0 and
 * a load-more raises it before the request is sent. Observers of the LiveData receive refresh and
 * load-more results the same way.
 */
package com.quavatro.cyvozo.business.cp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quavatro.cyvozo.business.main.home.model.entity.InteractionListModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.ui.swipeback.event.ActivityEventListener
import rx.Subscriber

class HomeInteractionListViewModel(iViewController: ActivityEventListener) : BaseViewModel(iViewController) {
    val mInteractionListModel = MutableLiveData<InteractionListModel>()
    var page: Int = 0

    fun getList(loadMore: Boolean) {
        page = if (loadMore) {
            page + 1
        } else {
            0
        }
        // Captured so that a late response can tell whether a newer getList call has changed page
        // since. For example, if a load-more to page 3 returns no model after a refresh has set
        // page to 0, the rollback is skipped.
        val requestedPage = page
        RequestHelper.send(
                RecommendPersonalRoomParam(page, 30),
                JsonModelParser(InteractionListModel::class.java), null, 0
        ).subscribe(object : Subscriber<JsonModelParser<InteractionListModel>>() {
            // Unlike a null model in onNext, an error here leaves page where it is, so the next
            // load-more asks for the page after the failed one.
            override fun onError(e: Throwable) {
                IKLog.d("HomeCpRoomListViewModel/getList error ${e.message}")
                mInteractionListModel.postValue(null)
            }

            override fun onCompleted() {
            }

            override fun onNext(t: JsonModelParser<InteractionListModel>?) {
                // The model may be null even on success. The server message is toasted on every
                // response. HttpWorker hands a failed request here too, with no model, so a failed
                // load-more steps back and a retry asks for the same page.
                if (loadMore && t?.model == null && page == requestedPage) page = requestedPage - 1
                mInteractionListModel.postValue(t?.model)
                showToast(t?.errorMessage)
            }
        })

    }

    @URLBuilder.Path(builder = InkeURLBuilder::class, isRetry = false, urlKey = "App/api/homepage/get_recommend_personal_room")
    class RecommendPersonalRoomParam(var page: Int, var count: Int) : ParamEntity()
}
