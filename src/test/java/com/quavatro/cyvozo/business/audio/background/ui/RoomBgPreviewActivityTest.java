/*
 * Launches the background preview the way the list does, through its companion start, and checks
 * the round trip. The preview must show the name it was given, finish when confirm is clicked, and
 * return RESULT_OK with the background id under KEY_BG_PREVIEW_ID.
 */
package com.quavatro.cyvozo.business.audio.background.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ixvivo.starstar.StartedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The background preview as the background list opens it: confirming hands the background back. */
@RunWith(RobolectricTestRunner.class)
public class RoomBgPreviewActivityTest {

    @Test
    public void confirmingThePreviewedBackgroundHandsItBack() {
        StartedApp.loggedIn(1001);
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The arguments are id 12, an image URL, the name "Stars" and 1; only the id and the name
        // are checked afterwards.
        RoomBgPreviewActivity.Companion.start(list, 12, "http://127.0.0.1/bg/12.png", "Stars", 1);
        // The intent is read back from the caller's shadow, so the preview receives exactly the
        // extras that start packed.
        Intent sent = shadowOf(list).getNextStartedActivity();
        RoomBgPreviewActivity preview = Robolectric.buildActivity(RoomBgPreviewActivity.class, sent).setup().get();
        assertTrue(StartedApp.shows(preview.getWindow().getDecorView(), "Stars"));
        preview.findViewById(com.ixvivo.starstar.R.id.room_bg_preview_confirm).performClick();
        // Confirming closes the preview as well as setting its result.
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The default 0 differs from 12, so a missing extra fails the check instead of passing by
        // accident.
        assertEquals(12, shadowOf(preview).getResultIntent().getIntExtra(RoomBgPreviewActivityKt.KEY_BG_PREVIEW_ID, 0));
    }
}
