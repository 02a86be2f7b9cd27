package com.quavatro.cyvozo.business.commercial.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.GiftEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The charge page the "charge" link opens; a WeChat charge is paid only by WeChat's result, never by the app's report. */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void aWeixinChargeIsReportedButStaysUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartedApp.loggedIn(1701);
        StartedApp.otherVersionSession(1701);
        GiftEndpoints.credit(server, 1701, 75);
        // as PushTransActivity forwards the "charge" link
        Intent intent = new Intent(app, ChargeActivity.class).putExtra("enter_type", "uc");
        ChargeActivity page = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
        TextView balance = page.findViewById(R.id.txt_balance);
        GridView levels = page.findViewById(R.id.gridview_chargeinfos);
        assertTrue(StartedApp.waitFor(() -> "75".contentEquals(balance.getText()) && levels.getCount() == 3));
        page.findViewById(R.id.btn_charge_confirm).performClick();
        assertTrue(StartedApp.waitFor(() -> server.state.containsKey("gift.orders") && !WXPayEntryActivity.orderId.isEmpty()));
        JSONObject order = ((Map<?, JSONObject>) server.state.get("gift.orders")).get(WXPayEntryActivity.orderId);
        assertEquals("weixin", order.getString("manner"));

        // WeChat hands the pay result back through the SDK's message channel
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle result = new Bundle();
        resp.toBundle(result);
        result.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = result;
        assertTrue(MMessageActV2.send(app, args));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(entry.isFinishing());
        assertTrue(StartedApp.waitFor(() -> "status_0".equals(order.optString("reported"))));
        assertEquals("unpaid", order.getString("status"));
        assertEquals(75, GiftEndpoints.gold(server, 1701));
    }
}
