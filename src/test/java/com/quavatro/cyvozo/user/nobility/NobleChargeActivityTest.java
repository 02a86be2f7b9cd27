/*
 * Follows a purchase from the nobility list to the charge screen against StandInServer. User 1401
 * is credited 150 gold, and the list's buy button starts NobleChargeActivity with level 1. The
 * screen must show a price of 100, and charging must finish it and leave 50 gold on the server.
 * The server is started once in @BeforeClass and kept, so the test can credit and read the
 * balance.
 */
package com.quavatro.cyvozo.user.nobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.GiftEndpoints;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying a nobility level from the nobility list's buy button. */
@RunWith(RobolectricTestRunner.class)
public class NobleChargeActivityTest {

    /**
     * Kept from startup, so that GiftEndpoints credits and reads balances on the same instance.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void buyingALevelPaysItsPriceAndGivesTheLevel() {
        Application app = RuntimeEnvironment.getApplication();
        StartedApp.loggedIn(1401);
        GiftEndpoints.credit(server, 1401, 150);
        UserNobilityActivity list = Robolectric.buildActivity(UserNobilityActivity.class, new Intent(app, UserNobilityActivity.class)).setup().get();
        TextView buy = list.findViewById(R.id.btnCardPayment);
        // The click waits until the button carries a tag. waitFor returns false if that never
        // happens, which fails the test.
        assertTrue(StartedApp.waitFor(() -> buy.getTag() != null));
        buy.performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        // The default of 0 would mean the extra is missing; level 1 is expected.
        assertEquals(1, started.getIntExtra("VIP_LEVEL", 0));
        NobleChargeActivity charge = Robolectric.buildActivity(NobleChargeActivity.class, started).setup().get();
        TextView price = charge.findViewById(R.id.tvNobleCoinNum);
        // The expected price text is the u1 string formatted with 100. It is polled because the
        // price arrives asynchronously.
        assertTrue(StartedApp.waitFor(() -> charge.getString(R.string.u1, 100).contentEquals(price.getText())));
        charge.findViewById(R.id.btnCharge).performClick();
        assertTrue(StartedApp.waitFor(charge::isFinishing));
        // Worked: the 150 credited minus the price of 100 leaves 50.
        assertEquals(50, GiftEndpoints.gold(server, 1401));
    }
}
