/*
 * Drives PushMsgReceiver in two ways: through each vendor receiver's entry point, and through its
 * own click and pass-through calls. Results are read from Robolectric's notification-manager and
 * started-activity records. Every test first starts StandInServer and the agreed app state. Push
 * bodies come from push(), and the task id is what tells one message from another, so each test
 * passes ids that no other test in the class uses.
 */
package com.quavatro.cyvozo.business.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.push.passthrough.PushTransActivity;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.quavatro.cyvozo.push.platform.hms.InkeHmsMsgReceiver;
import com.quavatro.cyvozo.push.platform.jpush.InkeJMsgReceiver;
import com.quavatro.cyvozo.push.platform.xiaomi.InkeMiMsgReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.login.UserSessionManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.jpush.android.api.CustomMessage;

/** The vendors' receivers hand their messages on (PushDispatcher's broadcast) to PushMsgReceiver, which shows or opens them. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgReceiverTest {
    private Application app;

    @Before
    public void appReady() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        StartedApp.agreed();
    }

    /**
     * Builds a link-type push body around the given task id. Handing in the same task id twice
     * counts as one message, so each message a test expects to see shown needs its own id.
     */
    private static String push(String taskId) {
        return "{\"type\":\"link\",\"taskid\":\"" + taskId + "\",\"abs\":\"Ann wrote\",\"link\":\"http://127.0.0.1/web/page.html\"}";
    }

    private List<Notification> shown(int count) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait's result is ignored. If fewer than count notifications arrive in time, the list
        // returned still holds those that did. The duplicate test relies on this to check that a
        // second notification never came.
        StartedApp.waitFor(() -> shadowOf(nm).getAllNotifications().size() >= count);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void eachVendorsPassThroughMessageIsShownAsANotificationThatOpensItsLink() {
        MiPushMessage mi = new MiPushMessage();
        mi.setContent(push("mi-1"));
        new InkeMiMsgReceiver().onReceivePassThroughMessage(app, mi);
        // Each vendor receiver adds one notification, so the totals run 1, 2 and 3 as the three
        // messages arrive one after another.
        assertEquals(1, shown(1).size());
        CustomMessage jpush = new CustomMessage();
        jpush.message = push("j-1");
        new InkeJMsgReceiver().onMessage(app, jpush);
        assertEquals(2, shown(2).size());
        // This receiver takes the body as UTF-8 bytes plus a second string, left empty here.
        new InkeHmsMsgReceiver().onPushMsg(app, push("h-1").getBytes(StandardCharsets.UTF_8), "");
        List<Notification> all = shown(3);
        assertEquals(3, all.size());
        // Reads the newest notification's tap intent back from its PendingIntent. It must target
        // PushTransActivity, not the web page the link names.
        Intent tap = shadowOf(all.get(2).contentIntent).getSavedIntent();
        assertEquals(PushTransActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aTaskArrivingTwiceIsShownOnce() {
        MiPushMessage mi = new MiPushMessage();
        mi.setContent(push("mi-2"));
        new InkeMiMsgReceiver().onReceivePassThroughMessage(app, mi);
        shown(1);
        // The same MiPushMessage, so the same task id "mi-2", is handed in a second time.
        new InkeMiMsgReceiver().onReceivePassThroughMessage(app, mi);
        // shown(2) waits out its time for a second notification and then returns the one already
        // shown.
        assertEquals(1, shown(2).size());
    }

    /** A tapped vendor notification (as the vendors' click broadcast brings it) while the main screen is not open starts the app with the message. */
    @Test
    public void aTappedNotificationStartsTheAppWithItsMessage() {
        // Called directly with the MEIZUPUSH type and a raw body, with no vendor receiver in front
        // of it.
        new PushMsgReceiver().onNotificationClick(app, InkePushType.MEIZUPUSH, push("mz-1"));
        Intent start = shadowOf(app).getNextStartedActivity();
        // The start must go to the package's launch activity. It carries the raw body unchanged
        // under "msg" and the push type under "pushType".
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), start.getComponent());
        assertEquals(push("mz-1"), start.getStringExtra("msg"));
        assertEquals(InkePushType.MEIZUPUSH, start.getSerializableExtra("pushType"));
    }

    /** Tapped while logged in, the notification's PushTransActivity routes the push's link: a web link opens its page. */
    @Test
    public void aTappedNotificationOpensItsLinkThroughPushTransActivity() {
        // Logs in as user 1204 so the tap leads on to the link. The finally block logs out again
        // so the session does not carry into later tests.
        StartedApp.loggedIn(1204);
        try {
            MiPushMessage mi = new MiPushMessage();
            mi.setContent(push("mi-3"));
            new InkeMiMsgReceiver().onReceivePassThroughMessage(app, mi);
            Intent tap = shadowOf(shown(1).get(0).contentIntent).getSavedIntent();
            // Feeds the notification's saved tap intent to PushTransActivity, built through its
            // full setup as a launch would create it.
            PushTransActivity trans = Robolectric.buildActivity(PushTransActivity.class, tap).setup().get();
            // PushTransActivity finishes itself after handing the push on. Its next start is the
            // web activity, because the push's link is an http page.
            assertTrue(trans.isFinishing());
            assertEquals(InKeWebActivity.class.getName(), shadowOf(trans).getNextStartedActivity().getComponent().getClassName());
        } finally {
            UserSessionManager.getInstance().logout();
        }
    }
}
