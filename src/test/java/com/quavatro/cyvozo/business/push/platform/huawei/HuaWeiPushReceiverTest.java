/*
 * Feeds a pass-through message into HuaWeiPushReceiver.onPushMsg and checks the result through the
 * shadow NotificationManager. The push helper builds the message, polls until a notification
 * appears, then waits and idles once more before returning the full list. The tests follow a
 * notification's content intent through PushTransActivity to the next activity and its pushLink
 * extra, and check that a repeated push id adds no second notification. A separate test starts
 * HuaWeiPushDispatcher directly with a tap's data.
 */
package com.quavatro.cyvozo.business.push.platform.huawei;

import com.ixvivo.starstar.StartedApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvivo.starstar.IntentEntryActivity;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.login.activty.SplashActivity;
import com.quavatro.cyvozo.business.push.base.passthrough.PushTransActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** A vendor pass-through push becomes a notification; tapping it routes the push's link. */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiPushReceiverTest {
    /**
     * Set again before each test from the Robolectric application.
     */
    private Application app;

    /** As after the privacy agreement on the splash: the components, push among them, are ready. */
    @Before
    public void appReady() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        StartedApp.agreed();
    }

    /**
     * Returns every notification posted so far, not only this push's, so a second call in the same
     * test also counts the earlier one.
     */
    private List<Notification> push(String pushId) throws InterruptedException {
        // Only push_id varies between calls; title and body feed the notification, and link is the
        // URL-encoded deep link routed on tap.
        String json = "{\"inke_push\":true,\"type\":\"deeplink\",\"push_info\":{\"push_id\":\"" + pushId + "\"},"
                + "\"data\":{\"link\":\"starstar://web/open?url=http%3A%2F%2F127.0.0.1%2Fweb%2Fpage.html\","
                + "\"title\":\"New post\",\"body\":\"Ann wrote\"}}";
        // onPushMsg must accept the message by returning true.
        assertTrue(new HuaWeiPushReceiver().onPushMsg(app, json.getBytes(StandardCharsets.UTF_8), new Bundle()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Up to 100 rounds of 20 ms, about 2 s, wait for the first notification, idling the main
        // looper each round so posted work can run.
        for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // A further 100 ms and idle gives a second notification for the same push time to appear
        // before the list is read.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void aDeeplinkPushIsShownAndItsTapCarriesTheLinkIntoTheApp() throws Exception {
        List<Notification> shown = push("p-1");
        assertEquals(1, shown.size());
        assertEquals("New post", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        // The content intent is a PendingIntent; its shadow returns the intent it wraps.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(PushTransActivity.class.getName(), tap.getComponent().getClassName());
        PushTransActivity trans = Robolectric.buildActivity(PushTransActivity.class, tap).setup().get();
        // PushTransActivity passes the tap on and finishes at once.
        assertTrue(trans.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        // The splash when no screen of the app is open, else the entry screen of the running app.
        assertTrue(Arrays.asList(SplashActivity.class.getName(), IntentEntryActivity.class.getName())
                .contains(next.getComponent().getClassName()));
        // The link arrives unchanged and still URL-encoded.
        assertEquals("starstar://web/open?url=http%3A%2F%2F127.0.0.1%2Fweb%2Fpage.html", next.getStringExtra("pushLink"));
    }

    @Test
    public void aPushArrivingTwiceIsShownOnce() throws Exception {
        push("p-2");
        // The first call posts one notification and the second call's list still includes it, so a
        // size of 1 means the repeat added none.
        assertEquals(1, push("p-2").size());
    }

    /** A Huawei notification tap brings its data to HuaWeiPushDispatcher, which routes the link into the app. */
    @Test
    public void aHuaweiNotificationTapRoutesItsLink() {
        Intent tap = new Intent(app, HuaWeiPushDispatcher.class).putExtra("data",
                "{\"push_info\":{\"push_id\":\"h-1\"},\"data\":{\"link\":\"starstar://tab/chat\"}}");
        HuaWeiPushDispatcher dispatcher = Robolectric.buildActivity(HuaWeiPushDispatcher.class, tap).setup().get();
        // Idling lets any main-looper work the dispatcher posted run before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(dispatcher.isFinishing());
        assertEquals("starstar://tab/chat", shadowOf(app).getNextStartedActivity().getStringExtra("pushLink"));
    }
}
