/*
 * Turns pushed warning messages into count-down dialogs on whichever activity is in front. init
 * creates the Handler on the looper of the thread that calls it and registers the listener for the
 * "s.warn" push type, so it must run first; until then handler is null and every post is skipped.
 * Each entry of the message's "ms" array becomes its own dialog. Entries whose "from" is "logout"
 * go through showCountDownAlert, so closing that dialog logs the user out.
 */
package app.alert

import android.content.DialogInterface
import android.os.Handler
import app.lifecycle2.ActivityLifecycleTracker
import app.login.UserSessionManager
import app.ui.common.service.ServiceLocator
import app.ui.common.service.login.LoginCallback
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogCountDownOneButton
import com.quavatro.cyvozo.logger.IKLog
import sdk.push.client.dispatch.PushDispatcher
import sdk.push.client.receive.handler.PushMessageHandler
import org.json.JSONObject

object AlertCenter {

    /**
     * Shared by the listener and showCountDownAlert, so every dialog is built on the looper that
     * init ran on.
     */
    var handler: Handler? = null
        private set

    fun init() {
        handler = Handler()
        PushDispatcher.register("s.warn", "*", AlertMessageListener)
    }

    private object AlertMessageListener : PushMessageHandler {

        override fun onMessage(message: JSONObject) {
            IKLog.d("AlertMessageCenter get message $message")
            // Read once per message; the non-logout dialogs and the logout callback both use this
            // same activity.
            val activity = ActivityLifecycleTracker.getCurrentActivity() ?: return
            if (activity.isFinishing) {
                return
            }

            val jsonArray = message.optJSONArray("ms")
            val length = jsonArray.length()
            for (i in 0 until length) {
                val content: String = jsonArray.getJSONObject(i).getString("c")
                val remainingTime: Int = jsonArray.getJSONObject(i).getInt("remaining_time")
                // Stays empty unless the entry carries "from". For example,
                // {"c":"...","remaining_time":10,"from":"logout"} takes the logout branch with a
                // 10-second count-down.
                var msg = ""
                if (jsonArray.getJSONObject(i).has("from")) {
                    msg = jsonArray.getJSONObject(i).getString("from")
                }
                if (msg == "logout") {
                    showCountDownAlert(remainingTime, content) {
                        UserSessionManager.getInstance().logout()
                        ServiceLocator.get(LoginCallback::class.java).onAccountUnbound(activity, "SESSION_EXPIRE")
                    }
                } else {
                    // Unlike the logout path, this dialog keeps the default cancel behaviour and
                    // does not re-check the activity when the post runs.
                    handler?.post {
                        val inkeDialog = InkeDialogCountDownOneButton(activity)
                        inkeDialog.setCountDownSeconds(remainingTime)
                        inkeDialog.setButtonText("我知道了")
                        inkeDialog.setContent(content)
                        inkeDialog.setOnConfirmListener { dialog -> dialog.dismiss() }
                        inkeDialog.show()
                    }
                }

            }

        }
    }

    /**
     * 在当前页面显示不可取消的倒计时弹窗
     */
    fun showCountDownAlert(
        countDownSeconds: Int,
        content: String,
        listener: DialogInterface.OnDismissListener?
    ) {
        handler?.post {
            IKLog.d("alert countdown dialog:$content")
            // Read again inside the post, because the front activity may change between the call
            // and the run.
            val activity = ActivityLifecycleTracker.getCurrentActivity() ?: return@post
            if (!activity.isFinishing && !activity.isDestroyed) {
                val inkeDialog = InkeDialogCountDownOneButton(activity)
                inkeDialog.setCountDownSeconds(countDownSeconds)
                inkeDialog.setButtonText("我知道了")
                inkeDialog.setContent(content)
                inkeDialog.setCancelable(false)
                inkeDialog.setCanceledOnTouchOutside(false)
                inkeDialog.setOnConfirmListener { dialog -> dialog.dismiss() }
                inkeDialog.setOnDismissListener(listener)
                // Returning true consumes every key, including back, so the confirm button is the
                // only way out, and its dismissal fires listener.
                inkeDialog.setOnKeyListener { _, _, _ ->
                    true
                }
                inkeDialog.show()
            }
        }
    }
}
