/*
 * Checks that tapping a vivo notification for the app's own push starts an activity whose
 * "pushLink" extra is the link from the content's data block. Before each test, StandInServer is
 * started and StartedApp.agreed() runs, so the receiver finds the app ready.
 */
package com.quavatro.cyvozo.business.push.platform.vivo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.vivo.push.model.UPSNotificationMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A tapped vivo notification of the app's own push (inke_push) carries its link into the app. */
@RunWith(RobolectricTestRunner.class)
public class InkeVivoPushMessageReceiverTest {

    @Before
    public void appReady() {
        StandInServer.start();
        StartedApp.agreed();
    }

    @Test
    public void aTappedPushOpensItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        UPSNotificationMessage message = new UPSNotificationMessage();
        // The content marks the push as the app's own with inke_push set to true, carries its id
        // under push_info and puts the link under data.
        message.setContent("{\"inke_push\":true,\"push_info\":{\"push_id\":\"v-1\"},\"data\":{\"link\":\"starstar://tab/chat\"}}");
        new InkeVivoPushMessageReceiver().onNotificationMessageClicked(app, message);
        // Runs the work that the click posted to the main looper, so the activity start is
        // recorded before it is read back.
        ShadowLooper.idleMainLooper();
        assertEquals("starstar://tab/chat", shadowOf(app).getNextStartedActivity().getStringExtra("pushLink"));
    }
}
