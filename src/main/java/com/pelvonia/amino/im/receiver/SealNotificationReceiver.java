/*
 * Listens for RongIM push notifications. An arrival is only logged in debug builds, and returning
 * false leaves its display to the SDK. A click opens MainPageActivity and returns true to mark the
 * click as handled.
 */
package com.pelvonia.amino.im.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.mainpage.MainPageActivity;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * @类名 SealNotificationReceiver
 * 融云推送消息监听器
 */

public class SealNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context,
                                                PushNotificationMessage pushNotificationMessage) {

        if (GlobalContext.isDebug()) {
            Logger.d("gao", "onNotificationMessageArrived---");
        }
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(final Context context,
                                                PushNotificationMessage pushNotificationMessage) {

        if (GlobalContext.isDebug()) {
            Logger.d("gao", "onNotificationMessageClicked---");
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },500);

        gotoChat(context);
        return true;
    }

    private void gotoChat(Context mContext) {

        Intent intent = new Intent(mContext, MainPageActivity.class);
        // A receiver's context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
