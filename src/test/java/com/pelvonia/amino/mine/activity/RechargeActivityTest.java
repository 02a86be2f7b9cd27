package com.pelvonia.amino.mine.activity;

import static org.junit.Assert.assertTrue;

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

/** The balance page: the count passed in shows until the server's count replaces it. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void theBalanceComesFromTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        StartedApp.loggedIn(1501);
        GiftEndpoints.credit(server, 1501, 70);
        // as RechargeActivity.start sends it, with the count the caller knew
        Intent intent = new Intent(app, RechargeActivity.class).putExtra("diamond_value", 5);
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        TextView count = page.findViewById(R.id.tv_recharge_icon_num);
        assertTrue(StartedApp.waitFor(() -> "70".contentEquals(count.getText())));
    }
}
