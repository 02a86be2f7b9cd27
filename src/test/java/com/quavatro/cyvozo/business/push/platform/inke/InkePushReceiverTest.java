/*
 * Checks that a pass-through push sent over the user's long connection in StandInServer ends up as
 * a notification whose tap opens PushTransActivity. User ME logs in, and the test waits until the
 * server's connection side reports that user logged in. It then pushes a deeplink message and
 * polls the shadow NotificationManager. After each test the user logs out through ComponentCenter,
 * and the test waits until the server no longer reports the login.
 */
package com.quavatro.cyvozo.business.push.platform.inke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.ComponentCenter;
import com.quavatro.cyvozo.business.push.base.passthrough.PushTransActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pass-through push that the server sends over the user's long connection is shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class InkePushReceiverTest {

    /**
     * The one user id that logs in, receives the push and is logged out after the test.
     */
    private static final int ME = 2301;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /** No user connection is left for another test: the user logs out, as the program does. */
    @After
    public void logOut() {
        ComponentCenter.onLoginOut();
        // Waiting here keeps the next test from starting while this user is still reported as
        // logged in on the shared server.
        StartedApp.waitFor(() -> !StandInServer.start().conn.isLoggedIn(ME));
    }

    @Test
    public void aPushOverTheLongConnectionIsShownAsANotification() throws Exception {
        StartedApp.loggedIn(ME);
        StandInServer server = StandInServer.start();
        // The push is sent only once the server reports ME logged in on the connection.
        assertTrue(StartedApp.waitFor(() -> server.conn.isLoggedIn(ME)));

        server.conn.push(ME, new JSONObject("{\"inke_push\":true,\"type\":\"deeplink\",\"push_info\":{\"push_id\":\"c-1\"},"
                + "\"data\":{\"link\":\"starstar://web/open?url=http%3A%2F%2F127.0.0.1%2Fweb%2Fpage.html\","
                + "\"title\":\"New post\",\"body\":\"Ann wrote\"}}"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Delivery and posting are asynchronous, so the notification list is polled.
        assertTrue(StartedApp.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty()));

        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // The wrapped intent is taken from the content PendingIntent, and only its target activity
        // is checked.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushTransActivity.class.getName(), tap.getComponent().getClassName());
    }
}
