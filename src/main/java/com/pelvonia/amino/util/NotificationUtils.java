/*
 * Posts one push notification. On Android O and later the constructor first asks
 * InkeNotificationManager to create the notification channel. The NotificationManager is fetched
 * lazily and cached for later calls.
 */
package com.pelvonia.amino.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.login.activty.SplashActivity;
import com.pelvonia.amino.star.model.PushMessageModel;
import com.ixvivo.starstar.IntentEntryActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.business.push.business.notification.InkeNotificationManager;

@Deprecated
public class NotificationUtils extends ContextWrapper {

    private final Context context;
    private NotificationManager mManager;

    public NotificationUtils(Context context) {
        super(context);
        this.context = context;
        // Android O and later require a channel to exist before a notification posted to it is
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            InkeNotificationManager.getInstance().createNotificationChannel();
        }
    }

    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public void showIntentNotify(String title, String content, PushMessageModel messageModel, boolean isFromRemotePush) {
        Intent intent = null;
        // If ActivityCollector reports every activity finished, the tap opens SplashActivity;
        // otherwise it opens IntentEntryActivity.
        if (ActivityCollector.isAllActivityFinished()) {
            intent = new Intent(context, SplashActivity.class);
        } else {
            intent = new Intent(context, IntentEntryActivity.class);
        }
        // Extras are added only when the message has a non-empty link, and source and isFromRemote
        // are set only together with that link.
        if (messageModel != null && messageModel.getData() != null && !TextUtils.isEmpty(messageModel.getData().getLink())) {
            intent.putExtra("pushLink", messageModel.getData().getLink());
            intent.putExtra("pushSource", messageModel.getData().getSource());
            intent.putExtra("isFromRemote", isFromRemotePush);
        }

        NotificationCompat.Builder builder = InkeNotificationManager.getInstance().getNotification(title, content, null, intent);
        NotificationManager manager = getManager();
        Notification notify = builder.build();
        // The fixed id 1 means each new notification replaces the previous one while that one is
        // still shown.
        manager.notify(1, notify);
        // VdsAgent.onNotify receives the same manager, id and notification right after posting.
        VdsAgent.onNotify(manager, 1, notify);
    }

}
