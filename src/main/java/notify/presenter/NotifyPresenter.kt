/*
 * Pages through the fans list and toggles per-user notify switches, reporting results to the
 * attached view. refresh starts again from offset 0, and loadMore continues from the running
 * offset. Offset and total are updated only after a successful response that has a body. Failed
 * responses and missing bodies go to showError instead. Callers use hasMore to decide whether
 * loadMore is worth calling.
 */
package notify.presenter

import app.notify.NotifyListView
import app.notify.stub.NotifyApi
import app.http.result.ApiResult
import com.quavatro.cyvozo.business.main.notification.model.NotifyUserList
import com.quavatro.cyvozo.business.main.notification.model.SwitchNotify
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class NotifyPresenter {
    /**
     * Until attachView is called, every result is dropped by the safe calls.
     */
    var view: NotifyListView? = null
    var total = 0
    var offset = 0
    var pageSize = 20

    fun attachView(view: NotifyListView) {
        this.view = view
    }

    fun refresh() {
        // A refresh always requests from the first item; offset resets once it succeeds.
        NotifyApi.fetchFans(0, pageSize)?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Action1<ApiResult<NotifyUserList>> {
            override fun call(rsp: ApiResult<NotifyUserList>) {
                if (!rsp.success) {
                    view?.showError(rsp.errorMessage)
                    return
                }
                val data = rsp.resultEntity
                if (data == null) {
                    view?.showError(rsp.errorMessage)
                    return
                }
                view?.refreshUsers(data.users)
                total = data.total
                offset = 0
                // Offset grows by the number of users actually returned, not by pageSize, so a
                // short page keeps it accurate. A null list adds 0.
                offset += data.users?.size ?: 0
            }
        })
    }

    fun loadMore() {
        NotifyApi.fetchFans(offset, pageSize)?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Action1<ApiResult<NotifyUserList>> {
            override fun call(rsp: ApiResult<NotifyUserList>) {
                if (!rsp.success) {
                    view?.showError(rsp.errorMessage)
                    return
                }
                val data = rsp.resultEntity
                if (data == null) {
                    view?.showError(rsp.errorMessage)
                    return
                }
                view?.appendUsers(data.users)
                total = data.total
                offset += data.users?.size ?: 0
            }
        })
    }

    fun hasMore(): Boolean {
        // For example, with total 45 and pageSize 20: refresh sets offset to 20, loadMore raises
        // it to 40 and then to 45, and hasMore then returns false.
        return total > offset
    }

    fun setNotifySwitch(targetUid: Int, enabled: Boolean) {
        NotifyApi.setFollowNotify(targetUid, enabled)?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Action1<ApiResult<SwitchNotify>> {
            override fun call(rsp: ApiResult<SwitchNotify>) {
                if (!rsp.success) {
                    view?.onSwitchResult(false, rsp.errorMessage)
                    return
                }
                val data = rsp.resultEntity
                if (data == null) {
                    view?.onSwitchResult(false, rsp.errorMessage)
                    return
                }
                // The request can succeed while the switch itself fails, so the result comes from
                // isSuccess and error_msg in the SwitchNotify body.
                view?.onSwitchResult(data.isSuccess, data.error_msg)
            }
        })
    }
}
