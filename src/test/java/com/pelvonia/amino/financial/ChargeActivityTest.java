package com.pelvonia.amino.financial;

import com.ixvivo.starstar.StartedApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.standin.GiftEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.wxapi.WXPayEntryActivityTest;
import com.alipay.sdk.app.PayTask;
import com.pelvonia.amino.base.UserManager;

import org.json.JSONObject;
import org.junit.BeforeClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The account page that ChargeRouter opens: balance and charge levels from the stand-in; an Alipay charge stays unpaid; a paid result is reported. */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    /**
     * Shared across the class; its state map holds the orders under "gift.orders" that
     * chargeWithAlipay reads back.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    /** The user has agreed to the privacy terms: the components are ready, as after the splash. */
    @Before
    public void componentsReady() {
        StartedApp.agreed();
    }

    /** Charging on the card before its levels have arrived does nothing: the card stays open. */
    @Test
    public void chargingOnTheCardBeforeItsLevelsArriveDoesNothing() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The card is shown and confirmed at once, without idling the looper, so no level can have
        // been delivered to it before the click.
        ChargeDialog card = new ChargeDialog(host, "uc", "click_charge").safeShow();
        card.findViewById(R.id.charge_confirm).performClick();
        assertTrue(card.isShowing());
    }

    @Test
    public void showsBalanceAndLevelsAndAnAlipayChargeAddsNoGold() throws Exception {
        long uid = UserManager.ins().getUid();
        // The difference is credited so the balance becomes 75 whatever earlier tests left. For
        // example, a balance of 100 gets a credit of 75 - 100 = -25.
        GiftEndpoints.credit(server, uid, 75 - GiftEndpoints.gold(server, uid));
        // The page must show "75" as its balance before the charge is made.
        JSONObject order = chargeWithAlipay("75");
        // The channel at index 1 must have produced an Alipay order.
        assertEquals("alipay", order.getString("manner"));
        assertEquals("unpaid", order.getString("status"));
        // An unpaid order adds no gold, so the balance is still 75.
        assertEquals(75, GiftEndpoints.gold(server, uid));
    }

    @Test
    public void aPaidAlipayResultIsReportedForItsOrder() throws Exception {
        // The fixed result carries resultStatus 9000, which this test expects to be reported on
        // the order as status_9000 and shown as the success toast.
        PayTask.setResultForTests("resultStatus={9000};memo={};result={paid}");
        try {
            JSONObject order = chargeWithAlipay(String.valueOf(GiftEndpoints.gold(server, UserManager.ins().getUid())));
            // The report lands on the order under "reported", while the order's own status stays
            // unpaid.
            await(() -> "status_9000".equals(order.optString("reported")), order::toString);
            assertEquals("unpaid", order.getString("status"));
            assertTrue(WXPayEntryActivityTest.toastSays(RuntimeEnvironment.getApplication().getString(R.string.charge_success)));
        } finally {
            PayTask.setResultForTests(null);
        }
    }

    /** A network error from Alipay is told as such, not as a payment the user cancelled. */
    @Test
    public void anAlipayNetworkErrorIsNotToldAsACancel() throws Exception {
        // Status 6002 must produce the network error toast text.
        PayTask.setResultForTests("resultStatus={6002};memo={};result={}");
        try {
            chargeWithAlipay(String.valueOf(GiftEndpoints.gold(server, UserManager.ins().getUid())));
            assertTrue(WXPayEntryActivityTest.toastSays(RuntimeEnvironment.getApplication().getString(R.string.network_error)));
        } finally {
            PayTask.setResultForTests(null);
        }
    }

    /** Opens the page with Alipay on the device, waits for the balance, and charges the first level with Alipay. */
    private static JSONObject chargeWithAlipay(String balanceShown) throws Exception {
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(alipay, new ResolveInfo());

        ChargeActivity page = Robolectric.buildActivity(ChargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)).setup().get();
        RecyclerView levels = page.findViewById(R.id.recycler_view_payment);
        TextView balance = page.findViewById(R.id.txt_balance);
        // Waits for both conditions together. On timeout, the failure message gives the level
        // count and the balance shown.
        await(() -> levels.getAdapter().getItemCount() == 3 && balanceShown.equals(balance.getText().toString()),
                () -> levels.getAdapter().getItemCount() + " levels, balance " + balance.getText());

        ViewGroup channels = page.findViewById(R.id.pay_channel_container);
        // The channel list is unfolded first, so the channel rows exist to be clicked.
        page.findViewById(R.id.pay_method_unfold).performClick();
        channels.getChildAt(1).performClick();
        // The map is created if absent, so its size can be read before the first order. Counting
        // before the click lets the wait detect the new order.
        Map<?, ?> orders = (Map<?, ?>) server.state.computeIfAbsent("gift.orders", k -> new ConcurrentHashMap<>());
        int before = orders.size();
        page.findViewById(R.id.btn_charge_confirm).performClick();
        await(() -> orders.size() > before, () -> "no order");
        // Order keys take the form standin-<uid>-<n>, with n counted from 1. If two orders were
        // stored before, the new order is standin-<uid>-3.
        return (JSONObject) orders.get("standin-" + UserManager.ins().getUid() + "-" + (before + 1));
    }

    /**
     * Polls up to 50 times, 100 ms apart (about 5 s), and idles the main looper each time so
     * posted UI work runs. If the condition is still unmet, it fails with the text that state
     * supplies.
     */
    private static void await(BooleanSupplier done, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError(state.get());
        }
    }
}
