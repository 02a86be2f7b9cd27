/*
 * Listens for server warning messages on the connection message channel and shows each one as a
 * countdown dialog on the current activity. init must run first, because it creates the handler
 * that posts every dialog and registers the observer. Handler() binds to the calling thread's
 * looper, so dialogs run on whichever thread called init. Each warning entry either opens a plain
 * countdown dialog or, when its source is logout, a dialog that cannot be cancelled and whose
 * dismissal logs the user out and posts a logout event.
 */
package com.quavatro.cyvozo.business.audio.room.util

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Handler
import android.view.KeyEvent

import com.pelvonia.amino.base.UserManager
import com.pelvonia.amino.star.event.LogoutEvent
import com.wellara.conn.ConnMsgCenter
import com.wellara.conn.core.msgcenter.MsgObserver
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton
import com.quavatro.cyvozo.business.audio.room.dialog.InkeDialogCountDownOneButton
import com.quavatro.cyvozo.logger.IKLog

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object AlertMessageCenter {

    var mMainHandler: Handler? = null

    fun init() {
        // Stays null until init runs; until then every post call below is skipped.
        mMainHandler = Handler()
        ConnMsgCenter.getInstance().registerMsgObserver(WarnMsgObserver)
    }

    private object WarnMsgObserver : MsgObserver {
        override fun onNewMsg(msg: JSONObject?) {
            IKLog.d("AlertMessageCenter get message " + msg)
            // A null message or a missing b or ev field gives a null event, which matches no
            // branch, so only s.warn is handled.
            val event = msg?.optJSONObject("b")?.optString("ev")
            when (event) {
                "s.warn" -> {
                    // If no resumed activity can be reached, or it is finishing, the whole message
                    // is dropped.
                    ActivityLifeCycleManager.getCurrentActivity()?.let { activity ->
                        if (!activity.isFinishing) {
                            val array = msg?.optJSONArray("ms")
                            if (array != null) {
                                for (i in 0 until array.length()) {
                                    // getString and getInt throw JSONException when c or
                                    // remaining_time is missing; entries before the bad one have
                                    // already been posted.
                                    val warning = array.getJSONObject(i).getString("c")
                                    val time = array.getJSONObject(i).getInt("remaining_time")
                                    // An entry without a from field gets an empty string and takes
                                    // the plain dialog path.
                                    val from = if (array.getJSONObject(i).has("from")) array.getJSONObject(i).getString("from") else ""
                                    // a "logout" warning logs the user out once its dialog is dismissed
                                    if (from == "logout") {
                                        alertCountDownDialog(time, warning, LogoutDismissListener)
                                    } else
                                        mMainHandler?.post(WarnRunnable(activity, time, warning))
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Holds the activity captured when the message arrived, not one looked up when the runnable
     * runs. The dialog keeps default cancel behaviour and has no dismiss listener.
     */
    private class WarnRunnable(val activity: Activity,val count:Int,val content:String): Runnable {
        override fun run() {
            val dialog = InkeDialogCountDownOneButton(activity)
            dialog.setCountDownTime(count)
            dialog.setBtnText("我知道了")
            dialog.setContent(content)
            dialog.setOnConfirmListener(ConfirmListener)
            dialog.show()
        }

    }

    private object ConfirmListener:InkeDialogOneButton.ConfirmListener{
        override fun onConfirm(dialog: Dialog?) {
            dialog?.dismiss()
        }

    }

    /**
     * Looks up the current activity only when the runnable runs, so the dialog is skipped if none
     * is reachable then.
     */
    fun alertCountDownDialog(count: Int, content: String, onDismissListener: DialogInterface.OnDismissListener?){
        mMainHandler
            ?.post(
                CountDownDialogRunnable(content,count,onDismissListener)
            )
    }

    private class CountDownDialogRunnable(val content: String, val count: Int, val onDismissListener: DialogInterface.OnDismissListener?) : Runnable {
        override fun run() {
            IKLog.d("alert countdown dialog:" + content)
            ActivityLifeCycleManager.getCurrentActivity()?.let {
                val dialog = InkeDialogCountDownOneButton(it)
                dialog.setCountDownTime(count)
                dialog.setBtnText("我知道了")
                dialog.setContent(content)
                // Back and outside touches cannot close it, and the key listener consumes every
                // key, so only the confirm button dismisses it.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setOnConfirmListener(DismissConfirmListener)
                dialog.setOnDismissListener(onDismissListener)
                dialog.setOnKeyListener(DismissKeyListener)
                dialog.show()
            }
        }

    }

    /**
     * Runs on any dismissal of the logout dialog, which in practice is the confirm button.
     */
    private object LogoutDismissListener : DialogInterface.OnDismissListener{
        override fun onDismiss(di: DialogInterface?) {
            UserManager.ins().logout()
            EventBus.getDefault().post(LogoutEvent())
        }

    }

    private object DismissConfirmListener : InkeDialogOneButton.ConfirmListener{
        override fun onConfirm(dialog: Dialog?) {
            dialog?.dismiss()
        }
    }

    private object DismissKeyListener:DialogInterface.OnKeyListener{
        /**
         * Returning true for every key event marks each one as consumed.
         */
        override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?) = true
    }

}
