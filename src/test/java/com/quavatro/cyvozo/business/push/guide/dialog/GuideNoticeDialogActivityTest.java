/*
 * Opens the push guide with notifications turned off in the shadow NotificationManager, then
 * checks its dialog. GuideNoticeDialogActivity.start records an intent on the application's
 * shadow, that intent builds the activity, and the shown dialog is taken from ShadowDialog. The
 * open button must start the app notification settings for this package and dismiss the dialog.
 * Once the main looper runs, the activity must finish.
 */
package com.quavatro.cyvozo.business.push.guide.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ixvivo.starstar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The push guide asks to turn notifications on. */
@RunWith(RobolectricTestRunner.class)
public class GuideNoticeDialogActivityTest {

    @Test
    public void withNotificationsOffTheOpenButtonOpensTheirSettingsAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // With notifications off the guide has something to ask for, so its dialog is expected to
        // show.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        GuideNoticeDialogActivity.start(app);
        GuideNoticeDialogActivity guide = Robolectric.buildActivity(GuideNoticeDialogActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // getLatestDialog returns the last dialog shown in the process, here the guide's own.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.open_button).performClick();
        Intent settings = shadowOf(guide).getNextStartedActivity();
        // The settings intent must target the per-app notification screen, named by the app's
        // package extra.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper(); // the dismiss listener runs from the main looper
        assertTrue(guide.isFinishing());
    }
}
