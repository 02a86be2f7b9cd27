/*
 * Feeds a WeChat pay response into WXPayEntryActivity as the SDK delivers it. weixinOrder logs a
 * user in and creates an order through PayRepository, keeping its id in the static
 * WXPayEntryActivity.orderId. deliver packs a PayResp into a bundle, sends it through
 * MMessageActV2, and builds the activity from the start that send recorded. Each test uses its own
 * uid, 1711 or 1712, so their orders stay apart.
 */
package com.ixvivo.starstar.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest;
import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.GiftEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import pay.repository.PayRepository;

/** WeChat's pay result, handed back through the SDK's message channel: reported for the order, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Shared by both tests; orders are read from its state map under "gift.orders".
     */
    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void aSuccessIsReportedForTheOrderButPaysNothing() throws Exception {
        JSONObject order = weixinOrder(1711);
        WXPayEntryActivity entry = deliver(0);
        assertTrue(entry.isFinishing());
        assertTrue(toastSays(entry.getString(R.string.g1)));
        // The report reaches the server asynchronously, so the test waits for the order's
        // "reported" field.
        assertTrue(StartedApp.waitFor(() -> "status_0".equals(order.optString("reported"))));
        assertEquals("unpaid", order.getString("status"));
        // A success reported from the client must not credit any gold to user 1711.
        assertEquals(0, GiftEndpoints.gold(server, 1711));
    }

    @Test
    public void aCancelIsToldAndNotReported() throws Exception {
        JSONObject order = weixinOrder(1712);
        WXPayEntryActivity entry = deliver(-2);
        assertTrue(entry.isFinishing());
        assertTrue(toastSays(entry.getString(R.string.g4)));
        // optString answers "" for an absent key, so "" means the cancel was never reported.
        assertEquals("", order.optString("reported"));
    }

    /** An order made as the pay presenter makes it, its id kept where the presenter keeps it. */
    private static JSONObject weixinOrder(int uid) {
        StartedApp.loggedIn(uid);
        // Errors are swallowed, so a failed create shows up as the waitFor below timing out.
        PayRepository.getInstance().createWxPayment(1, "weixin", "", "", null, 0)
                .subscribe(created -> WXPayEntryActivity.orderId = created.getData().order, error -> { });
        // Order ids begin with "standin-" and the uid. Waiting for that prefix also skips an id
        // left in the static field by an earlier test.
        assertTrue(StartedApp.waitFor(() -> WXPayEntryActivity.orderId.startsWith("standin-" + uid)));
        // The live JSONObject from the server's state is returned, so later reads see what the
        // server writes to it afterwards.
        return ((Map<?, JSONObject>) server.state.get("gift.orders")).get(WXPayEntryActivity.orderId);
    }

    /** The app's toasts are shown 200 ms after the call, in a view of their own. */
    public static boolean toastSays(String text) {
        return StartedApp.waitFor(() -> {
            // Idling 250 ms moves the clock past the 200 ms delay, so the pending toast is shown.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            // The toast's own view is searched for the exact text.
            return ShadowToast.getLatestToast() != null && PrinoLiaViewTest.find(ShadowToast.getLatestToast().getView(), text) != null;
        });
    }

    private static WXPayEntryActivity deliver(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        // In the SDK's codes, 0 is success and -2 is a user cancel.
        resp.errCode = errCode;
        Bundle result = new Bundle();
        resp.toBundle(result);
        // Set next to the response fields in the bundle that the message channel carries.
        result.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = result;
        // send answers whether the start went out; Robolectric records it, and the next line
        // builds the activity from that record.
        assertTrue(MMessageActV2.send(app, args));
        return Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }
}
