package app.push.handler;

import android.app.Notification;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;

import app.base.AppContext;
import push.PushTracker;

public class NotificationHelper2 {
    public static void show(int taskid, Notification notification, PushModel push) {
        try {
            AppContext.getNotificationManager().notify(taskid, notification);
            PushTracker.trackPushShow(push);  // 上报 show
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
