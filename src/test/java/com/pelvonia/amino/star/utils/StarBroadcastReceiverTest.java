/*
 * Checks that phone-state broadcasts reach EventBus as PhoneEvent. A Calls subscriber collects
 * each event's isPhoneIn, broadcasts are sent with a "state" extra, and the main looper is idled
 * so that delivery finishes before the subscriber is unregistered. The second test goes through
 * the full app start plus AppInitializer and checks that one broadcast still yields a single
 * event.
 */
package com.pelvonia.amino.star.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ixvivo.starstar.StartedApp;
import com.pelvonia.amino.star.event.PhoneEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.startup.AppInitializer;

/** The registered receiver turns a phone-state broadcast into a PhoneEvent. */
@RunWith(RobolectricTestRunner.class)
public class StarBroadcastReceiverTest {

    public static class Calls {
        final List<Boolean> phoneIn = new ArrayList<>();

        @Subscribe
        public void onPhone(PhoneEvent event) {
            phoneIn.add(event.isPhoneIn);
        }
    }

    @Test
    public void ringingThenIdlePostsPhoneInThenOut() {
        Application app = RuntimeEnvironment.getApplication();
        Calls calls = new Calls();
        EventBus.getDefault().register(calls);
        StarBroadcastReceiver.register(app);
        // A RINGING state is expected to post isPhoneIn true and an IDLE state false, giving
        // [true, false].
        app.sendBroadcast(new Intent(StarBroadcastReceiver.ACTION_PHONE_STATE).putExtra("state", TelephonyManager.EXTRA_STATE_RINGING));
        app.sendBroadcast(new Intent(StarBroadcastReceiver.ACTION_PHONE_STATE).putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
        // Broadcast delivery runs on the main looper, so idling it before unregistering ensures
        // both events are counted.
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(calls);
        assertEquals(java.util.Arrays.asList(true, false), calls.phoneIn);
    }

    @Test
    public void withTheOtherStartsInitTooEachPhoneStateIsPostedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Calls calls = new Calls();
        EventBus.getDefault().register(calls);
        // the start registers the receiver (StarComponent), then the other version's launcher starts its init
        StartedApp.agreed();
        AppInitializer.getInstance().startInit();
        app.sendBroadcast(new Intent(StarBroadcastReceiver.ACTION_PHONE_STATE).putExtra("state", TelephonyManager.EXTRA_STATE_RINGING));
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(calls);
        // A single true shows that only one receiver handled the broadcast, even though both start
        // paths ran.
        assertEquals(java.util.Arrays.asList(true), calls.phoneIn);
    }
}
