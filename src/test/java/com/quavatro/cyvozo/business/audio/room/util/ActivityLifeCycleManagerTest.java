/*
 * Registers the shared ActivityLifeCycleManager.INSTANCE as lifecycle callbacks on the Robolectric
 * application and then drives two plain activities through their lifecycle. After each step it
 * checks which activity getCurrentActivity reports and how getActivityNum has changed. The
 * callbacks are unregistered at the end.
 */
package com.quavatro.cyvozo.business.audio.room.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The top activity is the one resumed last; pausing keeps it, and the count follows create/destroy. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifeCycleManagerTest {

    @Test
    public void tracksTheResumedActivityAndTheCount() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(ActivityLifeCycleManager.INSTANCE);
        // The count is read first because INSTANCE is static and may already hold a count; every
        // later check is an offset from this baseline.
        int before = ActivityLifeCycleManager.INSTANCE.getActivityNum();

        // Robolectric's setup() runs create, start and resume, so second is the activity resumed
        // last and both count as created (baseline 0 gives 2).
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), ActivityLifeCycleManager.INSTANCE.getCurrentActivity());
        assertEquals(before + 2, ActivityLifeCycleManager.INSTANCE.getActivityNum());

        // Pausing second with nothing else resumed must leave it as the current activity.
        second.pause();
        assertSame(second.get(), ActivityLifeCycleManager.INSTANCE.getCurrentActivity());
        // Only first is destroyed, so the count drops by one (2 becomes 1 from a baseline of 0);
        // second is paused but still counts.
        first.pause().stop().destroy();
        assertEquals(before + 1, ActivityLifeCycleManager.INSTANCE.getActivityNum());
        app.unregisterActivityLifecycleCallbacks(ActivityLifeCycleManager.INSTANCE);
    }
}
