/*
 * Turns push events into tracking records sent through Trackers: arrival, display, clicks on
 * system notifications or on passthrough messages, and the notification on/off state. Each method
 * copies task id, message time, type and related fields from the push model. It then adds device
 * or notification state and sends one record.
 */
package push;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.quavatro.cyvozo.business.push.notify.NotifyPushCenter;
import com.quavatro.cyvozo.business.push.notify.NotifyPushModel;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.business.push.track.TrackPushArrive;
import com.quavatro.cyvozo.business.push.track.TrackPushClick;
import com.quavatro.cyvozo.business.push.track.TrackPushShow;
import com.quavatro.cyvozo.business.push.track.TrackPushSwitchMoni;
import com.quavatro.cyvozo.tracker.Trackers;

import app.base.AppContext;
import app.util.AssertUtil;

public class PushTracker {

    /**
     * Encodes the notification switch as "1" or "0" for the arrive and show events.
     */
    public static String notificationStatus() {
        return notificationsEnabled() ? "1" : "0";
    }

    public static boolean notificationsEnabled() {
        return NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
    }

    /**
     * Null models are ignored. timestamp is the local arrival time and msgtime is the model's own
     * time; both are sent as decimal strings.
     */
    public static void trackPushArrive(PushModel model, String source, String action) {
        if (model == null) return;
        final long timestamp = System.currentTimeMillis();
        final String taskId = model.taskid;
        final long msgtime = model.timestamp;
        final String type = model.type;

        TrackPushArrive arrive = new TrackPushArrive();
        arrive.action = action;
        arrive.msgtime = String.valueOf(msgtime);
        arrive.source = source;
        arrive.task_id = taskId;
        arrive.timestamp = String.valueOf(timestamp);
        arrive.type = type;
        arrive.notify_enabled = PushTracker.notificationStatus();
        arrive.busi_type = model.busi_type;
        Trackers.getInstance().sendTrackData(arrive);
    }

    /**
     * Uses "on"/"off" rather than the "1"/"0" of the other events.
     */
    public static void trackSwitchState() {
        TrackPushSwitchMoni moni = new TrackPushSwitchMoni();
        moni.status = notificationsEnabled() ? "on" : "off";
        Trackers.getInstance().sendTrackData(moni);
    }

    /**
     * A null model is passed to AssertUtil as false and then skipped.
     */
    public static void trackPushShow(PushModel model) {
        AssertUtil.assertTrue(model != null);
        if (model == null) return;

        final String mTaskId = model.taskid;
        final String mTimestamp = String.valueOf(model.timestamp);
        final String mType = model.type;
        final String mLink = model.link;

        String target = mLink.replace("/", "%2F").replace(":", "%3A");
        TrackPushShow show = new TrackPushShow();
        show.task_id = mTaskId;
        show.msgtime = mTimestamp;
        show.target = target;
        show.type = mType;
        show.notify_enabled = PushTracker.notificationStatus();
        Trackers.getInstance().sendTrackData(show);
    }

    /**
     * Click on a shown notification: is_notify is "1" and the channel is the numeric trackCode,
     * with brand, model and build incremental added.
     */
    public static void trackNotifyClick(@NonNull NotifyPushModel model, @NonNull NotifyPushCenter.NotifyPushChannel channel) {
        final String taskId = model.taskid;
        final String msgtime = String.valueOf(model.timestamp);
        final String type = model.type;

        String target = model.link.replace("/", "%2F").replace(":", "%3A");
        TrackPushClick click = new TrackPushClick();
        click.msgtime = msgtime;
        click.target = target;
        click.task_id = taskId;
        click.type = type;
        click.busi_type = model.busi_type;
        click.is_notify = "1";
        click.notify_channel = String.valueOf(channel.trackCode);
        click.brand = Build.BRAND;
        click.model = Build.MODEL;
        click.incremental = Build.VERSION.INCREMENTAL;
        Trackers.getInstance().sendTrackData(click);
    }

    /**
     * Click on a passthrough message: is_notify is "0" and the channel comes from the model's
     * push_channel string.
     */
    public static void trackPassthroughClick(@NonNull PushModel model) {
        final String taskId = model.taskid;
        final String msgtime = String.valueOf(model.timestamp);
        final String type = model.type;

        String target = model.link.replace("/", "%2F").replace(":", "%3A");
        TrackPushClick click = new TrackPushClick();
        click.msgtime = msgtime;
        click.target = target;
        click.task_id = taskId;
        click.type = type;
        click.busi_type = model.busi_type;
        click.is_notify = "0";
        click.notify_channel = model.push_channel;
        click.brand = Build.BRAND;
        click.model = Build.MODEL;
        click.incremental = Build.VERSION.INCREMENTAL;
        Trackers.getInstance().sendTrackData(click);
    }
}
