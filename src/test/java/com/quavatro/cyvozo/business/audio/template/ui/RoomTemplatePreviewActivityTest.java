package com.quavatro.cyvozo.business.audio.template.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A room template's preview, opened from the room settings as DMGT opens it. */
@RunWith(RobolectricTestRunner.class)
public class RoomTemplatePreviewActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void itOpensThePreviewOfTheRoomsTemplate() {
        StartedApp.loggedIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        DMGT.openRoomTemplatePreview(app, "7101", 2);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomTemplatePreviewActivity.class.getName(), started.getComponent().getClassName());
        RoomTemplatePreviewActivity activity = Robolectric.buildActivity(RoomTemplatePreviewActivity.class, started).setup().get();
        assertTrue(activity.currentView instanceof RoomTemplatePreviewView);
    }
}
