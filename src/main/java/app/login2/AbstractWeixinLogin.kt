/*
 * Starts WeChat login through the shared WXAccount, or shows a dialog when WeChat is not
 * installed, and listens on the default EventBus for the result. startLogin registers this object,
 * and stopWeixinLogin releases the account and unregisters it, so the two calls must be paired. A
 * KeyBundle with key "get_weixin_code" and a non-null bundle carries the auth token. The token is
 * wrapped in a VerifyResultModel and handed to onLoginSuccess from LoginListener.
 */
package app.login2

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.login.model.AccountCtrl
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount
import app.room.model.KeyBundle
import app.tracking.LoginTracker
import app.base.AppContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.ui.dialog.DialogHelper
import de.greenrobot.event.EventBus

// 抽象微信登录
abstract class AbstractWeixinLogin(val activity: SelectLoginActivity) : LoginListener {

    override fun startLogin() {
        // The isRegistered check keeps a repeated startLogin from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (WXAccount.getInstance(activity).isWeChatInstalled) {
            WXAccount.getInstance(activity).login()
        } else {
            DialogHelper.showWeixinDialog(activity, AppContext.getString(R.string.a4o))
        }
    }

    fun stopWeixinLogin() {
        WXAccount.getInstance(activity).release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }



    /**
     * EventBus delivers KeyBundle events to this method on the main thread, matching it by its
     * onEventMainThread name.
     */
    fun onEventMainThread(entity: KeyBundle?) {
        if (entity == null) {
            return
        }
        // Any other key, or a missing bundle, shows an error toast. A missing bundle also records
        // an auth failure with code -1 below.
        if (entity.key == "get_weixin_code" && entity.bundle != null) {
            LoginTracker.trackThirdAuthFailed(
                "weixin",
                0,
                null,
                LoginDialogActivity.sourcePage
            )
            val param = entity.bundle!!.getString("_wxapi_sendauth_resp_token")
            val model = VerifyResultModel(
                weChatPlaFrom = "weixin",
                weChatCode = param,
                weChatSecret = AccountCtrl.encryptSecret("", "")
            )
            onLoginSuccess(model)
        } else {
            ToastUtils.show(AppContext.getString(R.string.qu))
        }
        if (entity.bundle == null) {
            LoginTracker.trackThirdAuthFailed(
                "weixin",
                -1,
                AppContext.getString(R.string.qu),
                activity.fromPage
            )
        }
    }
}
