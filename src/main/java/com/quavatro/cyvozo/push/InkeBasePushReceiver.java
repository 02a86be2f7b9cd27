/*
 * Turns a push broadcast into one typed callback: onReceive reads a PushEventType and a
 * ReceiverInfo from the intent's serializable extras and hands the matching ReceiverInfo fields to
 * one hook. Subclasses must supply the token and error hooks, while the three message hooks
 * default to doing nothing. The debug flag in PushSwitches only decides whether a trace string is
 * built; it never changes which hook runs.
 */
package com.quavatro.cyvozo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavatro.cyvozo.push.model.InkePushType;
import com.quavatro.cyvozo.push.model.ReceiverInfo;
import com.quavatro.cyvozo.push.model.PushEventType;

import app.shared.core.push.PushDispatcher.PushSwitches;

/**
 * 厂商推送回调
 */

public abstract class InkeBasePushReceiver extends BroadcastReceiver {
    /**
     * Declared final so every subclass gets the same extra parsing and dispatch, and can only
     * react through the hooks below.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Both extras are looked up under fixed keys, so the sender must put them under the names
        // receiverType and receiverInfo with these exact types.
        PushEventType receiverType = (PushEventType) intent.getSerializableExtra("receiverType");
        ReceiverInfo receiverInfo = (ReceiverInfo) intent.getSerializableExtra("receiverInfo");
        // If either extra is missing the broadcast is dropped without calling any hook, which
        // keeps the hooks free of null checks on the event or its info.
        if (receiverType == null || receiverInfo == null) {
            if (PushSwitches.debugMode) {
                String s = "InkeBasePushReceiver-onReceive return：receiverType:" + receiverType
                        + ",receiverInfo:" + receiverInfo;
            }
            return;
        }

        switch (receiverType) {
            case PASSTHROUGH:
                if (PushSwitches.debugMode) {
                    String s = "[receiver passThrough message]，from：" + receiverInfo.pushType + ", message：" + receiverInfo.message;
                }
                onPassThroughPush(context, receiverInfo.pushType, receiverInfo.message);
                break;
            case NOTIFY_CLICK:
                if (PushSwitches.debugMode) {
                    String s = "[receiver notify clicked message]，from：" + receiverInfo.pushType + ", message：" + receiverInfo.message;
                }
                onNotificationClick(context, receiverInfo.pushType, receiverInfo.message);
                break;
            case NOTIFY_ARRIVED:
                if (PushSwitches.debugMode) {
                    String s = "[receiver notify arrived message]，from：" + receiverInfo.pushType + ", message：" + receiverInfo.message;
                }
                onNotificationArrived(context, receiverInfo.pushType, receiverInfo.message);
                break;
            // Token and error events pass no Context, only the channel and the token or numeric
            // error code.
            case RECEIVER_TOKEN:
                if (PushSwitches.debugMode) {
                    String s = "[receiver token]，from：" + receiverInfo.pushType + ", token：" + receiverInfo.token;
                }
                onReceiveToken(receiverInfo.pushType, receiverInfo.token);
                break;
            case ERROR:
                if (PushSwitches.debugMode) {
                    String s = "[receiver errorCode]，from：" + receiverInfo.pushType + ", errorCode：" + receiverInfo.errorCode;
                }
                onRegisterError(receiverInfo.pushType, receiverInfo.errorCode);
                break;
            // Any event type without a case here is ignored.
            default:
                break;
        }
    }

    /**
     * 透传
     */
    public void onPassThroughPush(Context context, InkePushType pushType, String message) {
    }

    /**
     * 点击通知栏
     */
    public void onNotificationClick(Context context, InkePushType pushType, String message) {
    }

    /**
     * 收到通知栏
     */
    public void onNotificationArrived(Context context, InkePushType pushType, String message) {
    }

    /**
     * 收到token
     */
    public abstract void onReceiveToken(InkePushType pushType, String token);

    /**
     * 收到错误回调
     *
     * @param pushType
     * @param errorCode 厂商push返回的errorCode
     */
    public abstract void onRegisterError(InkePushType pushType, long errorCode);

}
