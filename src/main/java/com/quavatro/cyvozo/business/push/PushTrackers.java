/*
 * Builds and sends tracking events for the push lifecycle: arrival of a pass-through message,
 * display of its notification, and clicks on either a pass-through or a system notification push.
 * Each sender copies fields from the push model into a track object and hands it to
 * Trackers.sendTrackData. The pass-through senders first drop models that fail isValid. Events
 * also record either whether the app's notifications are enabled or the device build, and link
 * targets have '/' and ':' percent-encoded before sending.
 */
package com.quavatro.cyvozo.business.push;

import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.pelvonia.amino.util.track.Trackers;
import com.quavatro.cyvozo.Contract;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.push.base.notify.NotifyPushCenter;
import com.quavatro.cyvozo.business.push.base.notify.NotifyPushModel;
import com.quavatro.cyvozo.business.push.base.passthrough.PushModel;
import com.quavatro.cyvozo.business.push.track.TrackPushArrive;
import com.quavatro.cyvozo.business.push.track.TrackPushClick;
import com.quavatro.cyvozo.business.push.track.TrackPushShow;
import com.quavatro.cyvozo.business.push.track.TrackPushSwitchMoni;

public class PushTrackers {

    /**
     * Static helpers only; the private constructor blocks instantiation.
     */
    private PushTrackers() {
    }

    /**
     * 埋点：推送开关监控
     */
    @SuppressWarnings("unused")
    public static void sendPushSwitchStatus() {
        final TrackPushSwitchMoni moniModel = new TrackPushSwitchMoni();
        // 埋点值：就on,off
        moniModel.status = isNotificationsEnabled() ? "on" : "off";
        Trackers.sendTrackData(moniModel);
    }

    /**
     * true-on, false-off
     */
    public static boolean isNotificationsEnabled() {
        // Returns false when the check itself fails, so events report "off" or "0" instead of
        // crashing; other exception types still propagate.
        try {
            return NotificationManagerCompat.from(GlobalContext.getAppContext()).areNotificationsEnabled();
        } catch (NoSuchMethodError e) {
            // NotificationManagerCompat 在某些系统版本中会出现异常
            return false;
        }
    }

    /**
     * 对外接口, 透传信息抵达、通拉取均可调用
     *
     * @param pushModel 透传信息
     * @param type      发送来源
     * @param action    抵达、拉取 ==>  1:抵达  2：拉取
     */
    public static void sendPushLog(PushModel pushModel, String type, String action) {
        // Null or invalid models (no link or push_id, per NotifyPushModel.isValid) send nothing,
        // so push_info below is never null.
        if (pushModel == null || !pushModel.isValid()) {
            return;
        }

        // timestamp is the local send time in milliseconds, while msgtime is the time carried
        // inside the push.
        long timestamp = System.currentTimeMillis();
        String push_id = pushModel.push_info.push_id;
        long msgtime = pushModel.timestamp;
        String push_type = pushModel.type;

        TrackPushArrive trackPushArrive = new TrackPushArrive();
        trackPushArrive.action = action;
        trackPushArrive.msgtime = String.valueOf(msgtime);
        trackPushArrive.source = type;
        // The push id is written both as task_id and push_id, so the event carries it under both
        // keys.
        trackPushArrive.task_id = push_id;
        trackPushArrive.timestamp = String.valueOf(timestamp);
        trackPushArrive.type = push_type;
        trackPushArrive.notify_enabled = isNotificationEnabled();// 埋点需求返回0:1
        trackPushArrive.busi_type = Integer.toString(pushModel.push_info.type);

        trackPushArrive.push_id = push_id;
        // Always 1 in these events; the model's own inke_push flag is not read here.
        trackPushArrive.inke_push = 1;
        trackPushArrive.push_channel = pushModel.push_channel;
        trackPushArrive.push_token = pushModel.push_info.push_token;

        Trackers.sendTrackData(trackPushArrive);
    }

    /**
     * Maps the boolean check to the string form the event fields expect, e.g. notifications off
     * gives "0".
     */
    private static String isNotificationEnabled() {
        return isNotificationsEnabled() ? "1" : "0";
    }

    /**
     * 推送点击上报
     *
     * @param pushModel
     */
    public static void sendPassThroughPushClickLog(PushModel pushModel) {
        // Validity guarantees data.link and push_info.push_id are non-empty, so the replace calls
        // below have a string to work on.
        if (!pushModel.isValid()) {
            return;
        }
        String push_id = pushModel.push_info.push_id;
        String msgtime = String.valueOf(pushModel.timestamp);
        final String type = pushModel.type;
        String target = pushModel.data.link;
        target = target.replace("/", "%2F").replace(":", "%3A");
        TrackPushClick trackPushOpen = new TrackPushClick();
        trackPushOpen.msgtime = msgtime;
        trackPushOpen.target = target;
        trackPushOpen.task_id = push_id;
        trackPushOpen.type = type;
        trackPushOpen.busi_type = Integer.toString(pushModel.push_info.type);
        // "0" marks a click that came through the pass-through path, against "1" in
        // sendNotifyPushClickLog.
        trackPushOpen.is_notify = "0";
        trackPushOpen.notify_channel = pushModel.push_channel;
        trackPushOpen.brand = Build.BRAND;
        trackPushOpen.model = Build.MODEL;
        trackPushOpen.incremental = Build.VERSION.INCREMENTAL;

        trackPushOpen.push_id = push_id;
        trackPushOpen.inke_push = 1;
        trackPushOpen.push_channel = pushModel.push_channel;
        trackPushOpen.push_token = pushModel.push_info.push_token;

        Trackers.sendTrackData(trackPushOpen);
    }

    /**
     * Reports a click on a system notification push; NotifyPushCenter validates the model before
     * calling, so data.link and push_info are set. The channel is recorded as its numeric
     * trackCode in both notify_channel and push_channel, e.g. HwPush gives "2".
     */
    public static void sendNotifyPushClickLog(NotifyPushModel model, NotifyPushCenter.NotifyPushChannel channel) {
        String target = model.data.link;
        target = target.replace("/", "%2F").replace(":", "%3A");
        TrackPushClick trackPushOpen = new TrackPushClick();
        trackPushOpen.msgtime = String.valueOf(model.timestamp);
        trackPushOpen.target = target;
        trackPushOpen.task_id = model.push_info.push_id;
        trackPushOpen.type = model.type;
        trackPushOpen.busi_type = String.valueOf(model.push_info.type);
        trackPushOpen.is_notify = "1";
        trackPushOpen.notify_channel = String.valueOf(channel.trackCode);
        trackPushOpen.brand = Build.BRAND;
        trackPushOpen.model = Build.MODEL;
        trackPushOpen.incremental = Build.VERSION.INCREMENTAL;

        trackPushOpen.push_id = model.push_info.push_id;
        trackPushOpen.inke_push = 1;
        trackPushOpen.push_channel = String.valueOf(channel.trackCode);
        trackPushOpen.push_token = model.push_info.push_token;

        Trackers.sendTrackData(trackPushOpen);
    }

    /**
     * 通知到来展示
     */
    public static void sendPushShowLog(PushModel pushModel) {
        Contract.require(pushModel != null);
        if (pushModel == null) {
            return;
        }

        if (!pushModel.isValid()) {
            return;
        }
        String push_id = pushModel.push_info.push_id;
        String msgtime = String.valueOf(pushModel.timestamp);
        String type = pushModel.type;
        String target = pushModel.data.link;
        target = target.replace("/", "%2F").replace(":", "%3A");
        // The show event carries no channel, token or device fields, only task id, message time,
        // encoded target, type and notification state.
        TrackPushShow trackPushShow = new TrackPushShow();
        trackPushShow.task_id = push_id;
        trackPushShow.msgtime = msgtime;
        trackPushShow.target = target;
        trackPushShow.type = type;
        trackPushShow.notify_enabled = isNotificationEnabled();// 埋点需求返回0:1
        Trackers.sendTrackData(trackPushShow);
    }
}
