/*
 * Drives the order settings page under Robolectric against StandInServer, whose shared state map
 * holds one switch record per user, keyed by a name that ends in the user id. The test logs in as
 * user 1002 and builds the activity. It waits until the first server answer has stored the record
 * and enabled the switch, then clicks the switch. Finally it polls the stored record until is_open
 * reads 1 and checks that the switch shows as checked.
 */
package com.quavatro.cyvozo.business.main.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order settings as OrderSettingActivity.start(context) sends it: the switch shows and saves the server's state. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void turningTheOrderSwitchOnIsSavedOnTheServer() throws Exception {
        StartedApp.loggedIn(1002);
        Application app = RuntimeEnvironment.getApplication();
        OrderSettingActivity page = Robolectric.buildActivity(OrderSettingActivity.class,
                new Intent(app, OrderSettingActivity.class)).setup().get();
        CompoundButton orderSwitch = page.findViewById(R.id.btnOrderSwitch);
        // The switch takes its listener with the server's first answer.
        StartedApp.waitFor(() -> StandInServer.start().state.containsKey("main.orderSwitch.1002") && orderSwitch.isEnabled());

        // The click comes only after the wait above, because the listener is attached only with
        // the server's first answer; an earlier click would change nothing on the server.
        orderSwitch.performClick();
        // The record is read once from the state map under the same per-user key that the wait
        // above looked for.
        JSONObject saved = (JSONObject) StandInServer.start().state.get("main.orderSwitch.1002");
        // The saved value and the switch's enabled state are polled together, so the assertions
        // below run only once both agree.
        StartedApp.waitFor(() -> saved.optInt("is_open") == 1 && orderSwitch.isEnabled());
        assertEquals(1, saved.optInt("is_open"));
        assertTrue(orderSwitch.isChecked());
    }
}
