/*
 * Sends a starstar-scheme VIEW intent, flagged as a new task, to UriSchemeProcessActivity and
 * checks that it starts the splash screen and finishes itself.
 */
package com.quavatro.cyvozo.linkedme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The linkedme scheme entry, as the host sends a link to it. */
@RunWith(RobolectricTestRunner.class)
public class UriSchemeProcessActivityTest {

    @Test
    public void aLinkInANewTaskOpensTheLauncherScreenAndCloses() {
        // setClassName targets the activity explicitly, so the intent reaches it without
        // intent-filter resolution.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("starstar://service.starstarapp.com/room"))
                .setClassName("com.ixvivo.starstar", UriSchemeProcessActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UriSchemeProcessActivity activity = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();

        // Only the first started activity is read; it must be SplashActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelvonia.amino.login.activty.SplashActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
