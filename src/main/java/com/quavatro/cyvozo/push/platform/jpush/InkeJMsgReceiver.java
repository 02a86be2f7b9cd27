/*
 * Translates JPush receiver callbacks into PushDispatcher calls: custom messages become dispatched
 * messages, notification arrival and opening both become dispatched notifications carrying the
 * notification extras, and the registration id becomes a token. The same id can reach the
 * dispatcher twice, once from onRegister and again on each successful connection. Callbacks with a
 * null Context are dropped, except onConnected, which does not check it.
 */
package com.quavatro.cyvozo.push.platform.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.quavatro.cyvozo.push.model.InkePushType;

import app.shared.core.push.PushDispatcher;
import app.shared.core.push.PushDispatcher.PushSwitches;

public class InkeJMsgReceiver extends JPushMessageReceiver {
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        if (PushSwitches.debug) {
            String log = "InkeJMsgReceiver onMessage is called. " + customMessage.toString();
        }
        if (context == null || customMessage == null) {
            return;
        }

        // Custom messages with a null or empty body are ignored, so only real payloads reach the
        // dispatcher.
        if (!TextUtils.isEmpty(customMessage.message)) {
            PushDispatcher.getInstance().dispatchMessage(context, customMessage.message, InkePushType.JPUSH);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        if (PushSwitches.debug) {
            String log = "InkeJMsgReceiver onNotificationMessageArrived is called. " + notificationMessage.toString();
        }
        if (context == null) {
            return;
        }
        PushDispatcher.getInstance().dispatchNotification(context, notificationMessage.notificationExtras, InkePushType.MIPUSH);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        if (PushSwitches.debug) {
            String log = "InkeJMsgReceiver onNotificationMessageOpened is called. " + notificationMessage.toString();
        }
        if (context == null) {
            return;
        }
        // Opening a notification is dispatched the same way as its arrival, through
        // dispatchNotification rather than dispatchClick.
        PushDispatcher.getInstance().dispatchNotification(context, notificationMessage.notificationExtras, InkePushType.MIPUSH);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        if (b) {
            // 连接状态,调用Register Id
            String RegId = JPushInterface.getRegistrationID(context);
            PushDispatcher.getInstance().dispatchToken(InkePushType.JPUSH, RegId);
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        if (context == null) {
            return;
        }
        if(TextUtils.isEmpty(registrationId)){
            return;
        }
        PushDispatcher.getInstance().dispatchToken(InkePushType.JPUSH, registrationId);
    }
}
