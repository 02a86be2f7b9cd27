/*
 * Opens UserNobilityActivity with a bare intent for logged-in user 1301. Once the server's data
 * arrives, it checks that the first card shows "Knight reward" and that the buy button shows the
 * adx string. StandInServer is started once for the class.
 */
package com.quavatro.cyvozo.user.nobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The nobility list, opened as the mine page and the nobility link open it. */
@RunWith(RobolectricTestRunner.class)
public class UserNobilityActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void theFirstLevelShowsItsRewardAndOffersToBuy() {
        Application app = RuntimeEnvironment.getApplication();
        StartedApp.loggedIn(1301);
        // as UserNobilityActivity.start sends it from the mine page
        UserNobilityActivity page = Robolectric.buildActivity(UserNobilityActivity.class, new Intent(app, UserNobilityActivity.class)).setup().get();
        TextView reward = page.findViewById(R.id.txtCardReward);
        // The reward text arrives asynchronously, so it is polled. waitFor yields false if the
        // text never matches.
        assertTrue(StartedApp.waitFor(() -> "Knight reward".contentEquals(reward.getText())));
        // Read right after the wait and compared with the adx resource rather than with literal
        // text.
        assertEquals(page.getString(R.string.adx), ((TextView) page.findViewById(R.id.btnCardPayment)).getText().toString());
    }
}
