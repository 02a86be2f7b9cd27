package com.ixvivo.starstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriSchemeProcessActivityTest {

    /** A scheme link that opens a new task goes on to the launcher screen with the link's flags. */
    @Test
    public void linkInNewTaskRelaunchesTheLauncherScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("starstar://service.starstarapp.com/room"))
                .setClassName("com.ixvivo.starstar", UriSchemeProcessActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UriSchemeProcessActivity activity = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelvonia.amino.login.activty.SplashActivity", next.getComponent().getClassName());
        // The flags are compared whole, so the test fails if the activity adds or drops any flag
        // when it forwards.
        assertEquals(activity.getIntent().getFlags(), next.getFlags());
        assertTrue(activity.isFinishing());
    }

    /** When the app's task was only brought to the front, nothing is started again. */
    @Test
    public void taskBroughtToFrontStartsNothing() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("starstar://service.starstarapp.com/room"))
                .setClassName("com.ixvivo.starstar", UriSchemeProcessActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        UriSchemeProcessActivity activity = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();

        // Null means no activity start was recorded at any point during setup.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
