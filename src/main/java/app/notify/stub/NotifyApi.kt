/*
 * Wraps the two notification requests in parameter objects and hands them to HttpWorkerWrapper.
 * Each call returns an Rx Observable of ApiResult, which NotifyPresenter subscribes to on the main
 * thread.
 */
package app.notify.stub

import app.http.result.ApiResult
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper
import com.quavatro.cyvozo.business.main.notification.model.NotifyFansListParam
import com.quavatro.cyvozo.business.main.notification.model.NotifyUserList
import com.quavatro.cyvozo.business.main.notification.model.SwitchNotify
import com.quavatro.cyvozo.business.main.notification.model.SwitchNotifyParam
import rx.Observable

object NotifyApi {
    /**
     * start is an item offset, not a page number. NotifyPresenter passes 0 on refresh and the
     * running count of loaded users on loadMore.
     */
    fun fetchFans(start: Int, count: Int): Observable<ApiResult<NotifyUserList>> {
        val param = NotifyFansListParam()
        param.start = start
        param.count = count
        // 0 即 CacheType.NO_CACHE，不走缓存
        return HttpWorkerWrapper.get(param, ApiResult(NotifyUserList::class.java), null, 0.toByte())
    }

    fun setFollowNotify(targetUid: Int, enable: Boolean): Observable<ApiResult<SwitchNotify>> {
        val param = SwitchNotifyParam()
        param.target_uid = targetUid
        // The server takes the switch as an integer flag, so true is sent as 1 and false as 0.
        param.switch = if (enable) 1 else 0
        // 0 即 CacheType.NO_CACHE，不走缓存
        return HttpWorkerWrapper.post(param, ApiResult(SwitchNotify::class.java), null, 0.toByte())
    }
}
