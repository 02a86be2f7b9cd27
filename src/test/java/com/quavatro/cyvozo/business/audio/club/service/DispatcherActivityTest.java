/*
 * Checks that DispatcherActivity, launched with no intent extras and no floating room view,
 * forwards straight to AudioRoomActivity and closes itself.
 */
package com.quavatro.cyvozo.business.audio.club.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixvivo.starstar.StartedApp;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room notification's tap target: with no floating room view it goes back to the room. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherActivityTest {

    @Test
    public void theNotificationTapReturnsToTheRoom() {
        StartedApp.loggedIn(1001);
        DispatcherActivity activity = Robolectric.buildActivity(DispatcherActivity.class).setup().get();
        // The class name of the next started intent must be AudioRoomActivity's, so the tap lands
        // back in the room.
        assertEquals(AudioRoomActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The dispatcher finishes right away, which leaves nothing of it behind the room on the
        // back stack.
        assertTrue(activity.isFinishing());
    }
}
