/*
 * Routes chat push payloads. Received payloads go to a background HandlerThread, where they are
 * parsed, kept only if their type is "msg", de-duplicated by task id and posted on EventBus.
 * Clicked payloads build an intent that carries the peer id and alert title. start must run before
 * onReceiveMsg, because messages sent while handler is null are dropped.
 */
package com.quavatro.cyvozo.business.push.business

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils

import com.pelvonia.amino.base.utils.ActivityCollector
import app.navigation2.ActivityLauncher
import com.quavatro.cyvozo.json.Jsons
import com.pelvonia.amino.login.activty.SplashActivity
import com.ixvivo.starstar.IntentEntryActivity
import com.quavatro.cyvozo.business.push.base.passthrough.MessagePushModel

import org.greenrobot.eventbus.EventBus

object ChatPushMsgManager :Handler.Callback{

  private var workThread:HandlerThread?   = null
  private var handler:Handler? = null
  fun start() {
    workThread = HandlerThread("push_msg_handle")
    workThread!!.start()
    handler = Handler(workThread!!.looper,this)
  }

  override fun handleMessage(msg: Message): Boolean {
    if (msg.what == 1) {
      val msgStr = msg.obj.toString()
      processMsg(msgStr)
    }
    // Returning true makes the Handler treat every message as handled, including ones with unknown
    // codes.
    return true
  }

  fun onReceiveMsg(msg:String?) {
    if (TextUtils.isEmpty(msg)){
      return
    }
    // Code 1 is the only one handleMessage processes, and the payload travels as obj.
    handler?.obtainMessage(1,msg)?.sendToTarget()
  }

  fun onClickMsg(context: Context,msg: String?) {
    if (TextUtils.isEmpty(msg)){
      return
    }
    val messagePushModel: MessagePushModel = Jsons.parseJson(msg!!, MessagePushModel::class.java) ?: return
    val intent = Intent()
      intent.putExtra("is_chat", true)
    intent.putExtra("user_id", messagePushModel.peerid)
    intent.putExtra("user_name", messagePushModel.alert?.title)
    // With no live activities the app is opened through the splash screen, otherwise through the
    // entry activity.
    if (ActivityCollector.isAllActivityFinished()) {
      intent.setClass(context, SplashActivity::class.java)
    } else {
      intent.setClass(context, IntentEntryActivity::class.java)
    }
    ActivityLauncher.startActivitySafely(context, intent)
  }
  private fun processMsg(msg:String) {
    val messagePushModel: MessagePushModel = Jsons.parseJson(msg, MessagePushModel::class.java) ?: return
    if (TextUtils.equals(messagePushModel.type, "msg")) {
      // taskIdSet is only used from the worker thread, so this check and the add below cannot
      // interleave.
      if (taskIdSet.contains(messagePushModel.taskid)) {
        return
      }
      taskIdSet.add(messagePushModel.taskid)
      EventBus.getDefault().post(messagePushModel)
    }
  }

  // Task ids already posted, so repeated pushes are dropped
  private val taskIdSet = HashSet<String>()
}
