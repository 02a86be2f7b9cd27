/*
 * Logs in user 1001, opens room 7101 through AudioEndpoints and asks DMGT to open the template
 * preview on template 1. It then builds RoomTemplatePreviewActivity from the Intent that call
 * queued. The test pages the preview to another item and confirms in both the page and its dialog.
 * Once the activity finishes, it reads playmode from the room object that openRoom returned.
 */
package com.quavatro.cyvozo.business.audio.template.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A room template's preview, opened from the room settings as DMGT opens it. */
@RunWith(RobolectricTestRunner.class)
public class RoomTemplatePreviewActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void confirmingAnotherTemplateSwitchesTheRoomToIt() {
        StartedApp.loggedIn(1001);
        JSONObject live = AudioEndpoints.of(server).openRoom("7101", 1001, "me", "My room");
        Application app = RuntimeEnvironment.getApplication();
        // the room settings open the preview on the room's current template (1)
        DMGT.openRoomTemplatePreview(app, "7101", 1);
        // The shadow application only records the started Intent, so the test pops it and builds
        // the activity from it itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomTemplatePreviewActivity.class.getName(), started.getComponent().getClassName());
        RoomTemplatePreviewActivity activity = Robolectric.buildActivity(RoomTemplatePreviewActivity.class, started).setup().get();
        RoomTemplatePreviewView preview = (RoomTemplatePreviewView) activity.currentView;
        // Item 1 of the pager differs from the template the preview opened on, which makes the
        // confirm a real switch.
        preview.viewPager.setCurrentItem(1);
        activity.findViewById(R.id.room_bg_preview_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Waiting for the activity to finish lets the confirm's request complete before playmode
        // is read; the assertion fails if waitFor gives up.
        assertTrue(StartedApp.waitFor(activity::isFinishing));
        // The room was opened on template 1 and must read 2 after the confirm.
        assertEquals(2, live.optInt("playmode"));
    }
}
