/*
 * Caches each uid's phone binding status in a process-wide map, backed by the default Pickles
 * store under a key made of a fixed prefix plus the uid. isPhoneBound fills the map from the store
 * on first read, and saveBindStatus writes to both. fetchBindStatus asks the server only while the
 * status is not true, and saves the reply through saveBindStatus. readBindStatus forces the map
 * entry to false and deletes the stored entry. showBindPhoneDialog offers a bind button that hands
 * off to the LoginCallback service.
 */
package app.user

import android.content.Context
import app.http.result.ApiResult
import app.ui.common.service.ServiceLocator
import app.ui.common.service.login.LoginCallback
import app.ui.dialog.DialogHelper
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.user.account.entity.UserIsBindPhoneResultModel
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog
import com.quavatro.cyvozo.logger.IKLog
import com.pelvonia.amino.util.Pickles
import rx.functions.Action1

/**
 * 手机绑定状态查询与缓存。
 *
 * 维护了一张 uid -> 绑定状态的 [HashMap]，
 * 缺失时从 [Pickles] 默认 pickle 读取，并把每次拉取后的结果同步写回 pickle。
 */
object PhoneBindHelper {

    private val phoneBindMap = HashMap<Int, Boolean>()

    /**
     * 把 [phoneBindMap] 里该 uid 的状态重置为 false，并删除本地 pickle 中对应项，返回是否删除成功。
     */
    fun readBindStatus(uid: Int): Boolean {
        // Setting false instead of removing the entry means later isPhoneBound calls return false
        // without reading the store again.
        phoneBindMap[uid] = false
        return Pickles.getDefaultPickle().delete("phone_bind_status" + uid)
    }

    /** 未绑定时走网络拉一次最新绑定状态，结果写入内存/持久化缓存。 */
    fun fetchBindStatus(uid: Int) {
        // A true status counts as final, so a bound uid never triggers a request, while a false
        // one refetches on every call.
        if (isPhoneBound(uid)) {
            return
        }
        UserInfoCtrl.getIsBindPhone()
            .subscribe(BindStatusCallback(uid), BindStatusErrorCallback)
    }

    /** 当前手机是否已绑定：先读 [phoneBindMap] 的 uid 缓存，缺失时从 pickle 读取并缓存。 */
    fun isPhoneBound(uid: Int): Boolean {
        // A cached false is a valid answer, so presence is tested against null rather than by
        // value.
        if (phoneBindMap[uid] != null) {
            return phoneBindMap[uid] ?: false
        }
        val has = Pickles.getDefaultPickle().get(
            "phone_bind_status" + uid,
            false
        )
        // Caching the stored value means the store is read at most once per uid in this process,
        // unless a later write replaces the entry.
        phoneBindMap[uid] = has
        return phoneBindMap[uid] ?: false
    }

    /** 同时更新内存缓存与持久化。 */
    fun saveBindStatus(uid: Int, bindStatus: Boolean) {
        phoneBindMap[uid] = bindStatus
        Pickles.getDefaultPickle()
            .put("phone_bind_status" + uid, bindStatus)
    }

    fun showBindPhoneDialog(context: Context, content: String) {
        val resources = context.resources
        DialogHelper.showColoredAlert(
            context,
            resources.getString(R.string.mo),
            content,
            resources.getString(R.string.m_),
            resources.getString(R.string.fj),
            -1,
            resources.getColor(R.color.h_),
            BindDialogListener(context)
        )
    }

    private class BindStatusCallback(private val uid: Int) :
        Action1<ApiResult<UserIsBindPhoneResultModel>> {

        override fun call(result: ApiResult<UserIsBindPhoneResultModel>?) {
            // A null result or null data returns early and leaves both caches as they were.
            if (result == null || result.getData() == null) {
                return
            }
            IKLog.i("getIsBindPhone: bind=${result.getData().isBindPhone}")
            saveBindStatus(uid, result.getData().isBindPhone)
        }
    }

    private object BindStatusErrorCallback : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            // Only the message is logged, so the cached and stored status stay unchanged.
            IKLog.e(throwable.message)
        }
    }

    /** 绑定手机弹窗的点击回调。 */
    private class BindDialogListener(private val context: Context) :
        InkeAlertDialog.OnAlertButtonClickListener {

        /**
         * The left button only dismisses the dialog.
         */
        override fun onLeftClick(alert: InkeAlertDialog?) {
            alert?.dismiss()
        }

        /**
         * Dismisses first, then calls onAccountBound on the LoginCallback service with this
         * context and a fixed source tag.
         */
        override fun onRightClick(alert: InkeAlertDialog?) {
            alert?.dismiss()
            ServiceLocator.get(LoginCallback::class.java)
                .onAccountBound(context, "CREATE_ROOM_PHONE_BIND")
        }
    }
}
