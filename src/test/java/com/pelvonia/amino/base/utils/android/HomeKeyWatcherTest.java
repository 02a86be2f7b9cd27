/*
 * Registers a counting listener with HomeKeyWatcher, sends ACTION_CLOSE_SYSTEM_DIALOGS broadcasts
 * with different "reason" extras, and counts the calls that reach it. StartedApp.agreed() runs
 * first so the components are ready. After unregister, a further homekey broadcast must leave the
 * count unchanged.
 */
package com.pelvonia.amino.base.utils.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/** The Home key as a resumed screen watches it (MainActivity's HomeWatcher): only "homekey" closes count. */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyWatcherTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void onlyTheHomeKeyReachesTheListenerUntilItLeaves() {
        StartedApp.agreed();
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger pressed = new AtomicInteger();
        // The AtomicInteger is just a mutable counter that the method reference can bump.
        HomeKeyWatcher.HomeKeyListener listener = pressed::incrementAndGet;
        HomeKeyWatcher.register(listener);
        assertTrue(HomeKeyWatcher.isRegistered());
        // "recentapps" is sent first to show that another reason is ignored: after both broadcasts
        // the count must be 1, not 2.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Broadcasts are delivered on the main looper, so idling is what runs the receiver.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pressed.get());
        HomeKeyWatcher.unregister(listener);
        assertFalse(HomeKeyWatcher.isRegistered());
        // The same homekey broadcast sent after unregistering must not reach the listener, so the
        // count stays at 1.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, pressed.get());
    }
}
