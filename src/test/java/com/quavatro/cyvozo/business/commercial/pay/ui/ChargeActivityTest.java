package com.quavatro.cyvozo.business.commercial.pay.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.GiftEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.wxapi.WXPayEntryActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The charge page the "charge" link opens: balance and levels from the stand-in; WeChat pay needs the WeChat app. */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void showsBalanceAndLevelsAndAWeixinChargeWithoutWeChatMakesNoOrder() {
        Application app = RuntimeEnvironment.getApplication();
        StartedApp.loggedIn(1701);
        GiftEndpoints.credit(server, 1701, 75);
        // as PushTransActivity forwards the "charge" link
        Intent intent = new Intent(app, ChargeActivity.class).putExtra("enter_type", "uc");
        ChargeActivity page = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
        TextView balance = page.findViewById(R.id.txt_balance);
        GridView levels = page.findViewById(R.id.gridview_chargeinfos);
        assertTrue(StartedApp.waitFor(() -> "75".contentEquals(balance.getText()) && levels.getCount() == 3));
        // the page starts on WeChat pay; with no WeChat app the user is told, and nothing is ordered
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        page.findViewById(R.id.btn_charge_confirm).performClick();
        assertTrue(WXPayEntryActivityTest.toastSays(page.getString(R.string.a4y)));
        assertFalse(server.state.containsKey("gift.orders"));
    }
}
