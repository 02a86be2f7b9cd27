/*
 * Handles a tap on a system notification push: parses the JSON payload into a NotifyPushModel and
 * drops it when empty, unparsable or invalid. It then reports the click to both PushTrackers and
 * StarTraceUtils and opens the app with the push link. If no activity is alive, the intent goes to
 * SplashActivity for a full launch, otherwise to IntentEntryActivity; either receives the link as
 * the "pushLink" extra.
 */
package com.quavatro.cyvozo.business.push.base.notify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvonia.amino.base.utils.ActivityCollector;
import app.navigation2.ActivityLauncher;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.login.activty.SplashActivity;
import com.pelvonia.amino.star.utils.StarTraceUtils;
import com.ixvivo.starstar.IntentEntryActivity;
import com.quavatro.cyvozo.business.push.PushTrackers;
import com.quavatro.cyvozo.json.Jsons;

public class NotifyPushCenter {

    private static final String TAG = "NotifyPushCenter";

    private NotifyPushCenter() {
    }

    public static void onNotifyPush(Context context, NotifyPushModel notifyPush, NotifyPushChannel channel) {
        // Validating first means nothing is tracked and nothing launches for a push without a link
        // or push_id.
        if (!notifyPush.isValid()) {
            return;
        }
        PushTrackers.sendNotifyPushClickLog(notifyPush, channel);
        // A null token is sent as an empty string, and the inke_push flag becomes 1 when true and
        // 2 when false.
        StarTraceUtils.trackRemotePushClicked(
                notifyPush.type,
                notifyPush.push_info.push_id,
                StarTraceUtils.convertNotifyPushChannel(channel),
                notifyPush.push_info.push_token == null ? "" : notifyPush.push_info.push_token,
                notifyPush.inke_push ? 1 : 2
        );
        Intent intent = new Intent();
        intent.putExtra("pushLink", notifyPush.data.link);
        // isFromRemote is false on this path, while PushTransActivity sets it true for
        // pass-through pushes.
        intent.putExtra("isFromRemote", false);
        if (ActivityCollector.isAllActivityFinished()) {
            intent.setClass(context, SplashActivity.class);
        } else {
            intent.setClass(context, IntentEntryActivity.class);
        }
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void onNotifyPush(Context context, String information, NotifyPushChannel channel) {
        // Logs before the empty check, so even an empty payload leaves a trace.
        Logger.i("<%s> 接收到通知消息: %s, from: %s", TAG, information, channel);
        if (TextUtils.isEmpty(information)) {
            return;
        }
        NotifyPushModel notifyPush = Jsons.parseJson(information, NotifyPushModel.class);

        // Only a failed parse stops here; a parsed but incomplete model is filtered by the
        // overload's isValid check.
        if (notifyPush == null) {
            return;
        }

        onNotifyPush(context, notifyPush, channel);
    }

    /**
     * Channels a system notification can arrive on, each with the numeric code written as
     * notify_channel and push_channel in click tracking.
     */
    public enum NotifyPushChannel {
        VPush(5),
        OPush(4),
        JPush(3),
        HwPush(2),
        MiPush(1);

        public final int trackCode;

        NotifyPushChannel(int trackCode) {
            this.trackCode = trackCode;
        }
    }

}
