/*
 * Checks two paths of the recharge page against a StandInServer that is started once for the whole
 * class. In the first, the diamond count passed in the intent is replaced by the count the server
 * holds for the logged-in user. In the second, the page's right header button leads to an order
 * list filled from the server's paid orders. Each test logs in its own user id, so data seeded for
 * one user does not reach the other test.
 */
package com.pelvonia.amino.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.GiftEndpoints;
import com.ixvivo.starstar.standin.MineEndpoints;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The balance page: the count passed in shows until the server's count replaces it; its order list. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    /**
     * Shared by both tests: startStandIn sets it, and the second test reaches the "mine" endpoints
     * through its state map.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void theBalanceComesFromTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        StartedApp.loggedIn(1501);
        // The server holds 70 and the intent carries 5, so the assertion can only pass after the
        // server's answer has replaced the passed-in count.
        GiftEndpoints.credit(server, 1501, 70);
        // as RechargeActivity.start sends it, with the count the caller knew
        Intent intent = new Intent(app, RechargeActivity.class).putExtra("diamond_value", 5);
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        TextView count = page.findViewById(R.id.tv_recharge_icon_num);
        // waitFor polls until the text reads "70", because the balance arrives asynchronously
        // after setup.
        assertTrue(StartedApp.waitFor(() -> "70".contentEquals(count.getText())));
    }

    @Test
    public void theOrderListShowsThePaidOrders() {
        StartedApp.loggedIn(1502);
        ((MineEndpoints) server.state.get("mine")).paid(1502, "充值60钻", 60);
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Under Robolectric the tap only records the start request, so the order page is built by
        // hand from the recorded intent.
        page.findViewById(R.id.tv_page_right).performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        RechargeOrderActivity orders = Robolectric.buildActivity(RechargeOrderActivity.class, next).setup().get();
        assertTrue(StartedApp.waitFor(() -> "充值60钻".equals(PersonalInfoActivityTest.text(orders, R.id.recharge_order_details_adpater))));
        // This needs no wait: the waitFor above has already seen the row bound, and the paid 60
        // shows with a plus sign.
        assertEquals("+60", PersonalInfoActivityTest.text(orders, R.id.recharge_order_coin_adpater));
    }
}
