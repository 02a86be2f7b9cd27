/*
 * Builds MainActivity so that its network receiver is registered, then removes the active network
 * and sends a connectivity broadcast. It checks that PhoneInfoConfig.networkType drops to
 * Network.TYPE_NONE and that a NetworkChangeEvent posted on the default EventBus reports no
 * network. The test instance subscribes to the bus and collects events only between register and
 * unregister.
 */
package com.pelvonia.amino.network.netchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.network.atom.PhoneInfoConfig;
import com.quavatro.cyvozo.business.main.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The network receiver as the main screen registers it: a lost connection updates the network type and tells the subscribers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    /**
     * Filled by onEvent while this instance is registered on the default bus.
     */
    public final List<NetworkChangeEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(NetworkChangeEvent event) {
        events.add(event);
    }

    @Test
    public void aLostConnectionIsPostedAsNoNetwork() {
        StandInServer.start();
        StartedApp.loggedIn(1101);
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // A null active network means no connection at all.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Starting from TYPE_WIFI means the TYPE_NONE assertion can only pass if the receiver
        // changed the value.
        PhoneInfoConfig.networkType = ConnectivityManager.TYPE_WIFI;
        EventBus.getDefault().register(this);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper; idling runs the receiver and its post
        // before unregister.
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(this);
        assertEquals(Network.TYPE_NONE, PhoneInfoConfig.networkType);
        // At least one event must have arrived, and the first one says the network is off.
        assertFalse(events.get(0).isNetworkEnable());
    }
}
