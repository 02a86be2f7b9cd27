/*
 * Runs the update offer end to end. UpdateEndpoints.offer places a newer version on the
 * StandInServer before the user logs in and the main page opens, so the start-up info can name it.
 * The UpdateDialog then appears; its bottom button leads to a second confirm dialog, whose right
 * button starts AppUpdateService with the offered URL. Each dialog is awaited with
 * StartedApp.waitFor, because each appears only after work the looper must run.
 */
package com.ixvivo.starstar.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.standin.UpdateEndpoints;
import com.pelvonia.amino.mainpage.HomeTabManager;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mainpage.view.UpdateDialog;
import com.quavatro.cyvozo.business.audio.room.dialog.InkeAlertDialog;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/** The update offer at start: the start-up info names a newer version, the main page prompts it, its button starts the download. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aVersionOfferedAtStartIsPromptedAndItsButtonStartsTheDownload() throws Exception {
        // The returned JSON carries the url under which the server serves the given bytes as the
        // package.
        JSONObject offer = UpdateEndpoints.offer(StandInServer.start(), "9.7", "fewer crashes", "package 9.7".getBytes(StandardCharsets.UTF_8), false);
        StartedApp.loggedIn(7101);
        Application app = RuntimeEnvironment.getApplication();
        // as the system tells a receiver of the network at its registration
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // start only records the intent; the next line builds the activity from that recorded
        // start.
        MainPageActivity.start(app, HomeTabManager.TAB_CONVERSATION);
        Robolectric.buildActivity(MainPageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The offer is fetched asynchronously, so the test idles and polls until the update dialog
        // is the latest one.
        assertTrue(StartedApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_bottom).performClick();
        // off Wi-Fi the download is asked for once more
        assertTrue(StartedApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InkeAlertDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        // Takes the next recorded service start, which must be the download for the checks below
        // to pass.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());
        // The URL must reach the service exactly as the offer gave it.
        assertEquals(offer.getString("url"), download.getStringExtra(AppUpdateService.DOWNLOAD_URL));
    }
}
