/*
 * Receives callbacks from the vendor push layer and routes them. Notification clicks go to
 * NotifyPushCenter while the main screen is alive, and otherwise relaunch the app with the message
 * attached. Passthrough messages go to PushSender, new tokens go to RegisterManager for server
 * registration, and registration errors are only logged.
 */
package com.quavatro.cyvozo.business.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.quavatro.cyvozo.business.commercial.launcher.ui.CyvozoLauncher;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.push.notify.NotifyPushCenter;
import com.quavatro.cyvozo.business.push.registation.RegisterManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.push.InkeBasePushReceiver;
import com.quavatro.cyvozo.push.model.InkePushType;

import app.base.AppContext;
import app.push.task.PushSender;
import app.navigation2.ActivityLauncher;

public class PushMsgReceiver extends InkeBasePushReceiver {

    public final void dispatchNotifyMessage(Context context, String message, InkePushType pushType) {
        // When MainActivity is alive the click is handled in place; otherwise the app is started
        // and the message travels as extras.
        boolean alive = MainActivity.isAlive;
        if (alive) {
            // With teenager mode on, clicks are dropped without any action while the app runs.
            if (MainActivity.teenagerModeOn) {
                return;
            }
            NotifyPushCenter.dispatchNotify(context, message, NotifyPushCenter.channelFromPushType(pushType));
            IKLog.e("PushMsgReceiver-dispatchNotifyMessage-MainActivity.is Alive");
        } else {
            // Static flag set before the launcher starts, for CyvozoLauncher to read.
            CyvozoLauncher.hasPushIntent = true;
            // This is the package's launcher intent. If none is found the result is null and the
            // click is dropped.
            Intent appLaunchIntent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(AppContext.getContext().getPackageName());
            if (appLaunchIntent == null) {
                return;
            }
            // The extras "msg" and "pushType" carry the raw payload and the enum, so the launched
            // screen must read them under these keys.
            appLaunchIntent.putExtra("msg", message);
            appLaunchIntent.putExtra("pushType", pushType);
            ActivityLauncher.startActivitySafely(context, appLaunchIntent);
            IKLog.e("PushMsgReceiver-dispatchNotifyMessage-MainActivity.is not Alive");
        }
    }

    /**
     * 当通知消息被通知栏点击后回调此
     *
     * @param context 上下文对象
     * @param type    通知消息的类型
     * @param message 通知消息的内容
     */
    @Override
    public void onNotificationClick(Context context, InkePushType type, String message) {
        IKLog.i("PushMsgReceiver", "[receiver notify clicked message]，from：" + type + ", message：" + message);
        dispatchNotifyMessage(context, message, type);
    }

    /**
     * 接收透传消息回调方法
     *
     * @param context 上下文对象
     * @param type    通知消息的类型
     * @param message 通知消息的内容
     */
    @Override
    public void onPassThroughPush(Context context, InkePushType type, String message) {
        IKLog.i("PushMsgReceiver", "[receiver passThrough message]，from：" + type + ", message：" + message);
        // Passthrough payloads skip the alive and teenager-mode checks. They go as JSON to
        // PushSender, with a channel name derived from the type.
        PushSender.sendFromJson(message, PushSender.channelName(type));
    }

    /**
     * token回调方法，收到后注册推送
     */
    @Override
    public void onReceiveToken(InkePushType type, String token) {
        IKLog.i("PushMsgReceiver", "receiver token：" + token + "，from " + type);
        // RegisterManager rejects an empty token and does the upload on a background task.
        RegisterManager.registerPushToken(token, type);
    }

    @Override
    public void onRegisterError(InkePushType pushType, long code) {
        IKLog.e("PushMsgReceiver", pushType.getName() + " register fail, errorCode is " + code);
    }

}
