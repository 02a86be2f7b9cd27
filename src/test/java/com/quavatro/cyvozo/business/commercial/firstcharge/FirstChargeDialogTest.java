/*
 * Exercises the first-charge offer reached from a voice room's gift wall. openFirstCharge taps the
 * like button, waits for the popup's limited-buy icon and taps it, then returns the newly shown
 * FirstChargeDialog. offer builds the reward endpoint's reply. The first test replaces the reward
 * route with one that holds every answer after the first, and it restores the original endpoint in
 * finally. The second test goes from the offer's charge button to ChargeCardDialog and pays
 * through a fixed PayTask result, which is cleared afterwards.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge;

import static com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest.find;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.HttpStandIn;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomFragment;
import com.quavatro.cyvozo.business.commercial.pay.ui.dialog.ChargeCardDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The first charge, offered on a voice room's gift wall to a user who never paid. */
@RunWith(RobolectricTestRunner.class)
public class FirstChargeDialogTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    /** Opens the first-charge dialog from the room's gift wall, as its limited-offer icon does. */
    private static Dialog openFirstCharge(AudioRoomFragment room) {
        // Keeping the dialog that was on top before the tap lets the wait below tell a newly
        // opened FirstChargeDialog from one already shown, which matters when the offer is opened
        // a second time.
        Dialog before = ShadowDialog.getLatestDialog();
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_like).performClick();
        View limitBuy = ((View) room.popupDialog).findViewById(com.ixvivo.starstar.R.id.ivLimitBuy);
        // The icon is tapped only once it is shown; if it never appears, waitFor returns false and
        // the assertion fails.
        assertTrue(StartedApp.waitFor(limitBuy::isShown));
        limitBuy.performClick();
        assertTrue(StartedApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FirstChargeDialog
                && ShadowDialog.getLatestDialog() != before));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Builds a reply holding one offer priced 6 with origin price 12, with one reward per name,
     * each having an empty icon and num "1". For example, offer("Crown", "Gem") gives a reward
     * array of two entries.
     */
    private static JSONObject offer(String... rewards) throws Exception {
        JSONArray list = new JSONArray();
        for (String name : rewards) {
            list.put(new JSONObject().put("name", name).put("icon", "").put("num", "1"));
        }
        return StandInServer.ok("list", new JSONArray().put(new JSONObject().put("price", 6).put("origin_price", 12).put("reward", list)));
    }

    @Test
    public void theFirstChargeOfferOpenedAgainShowsTheRewardsTheServerGivesNow() throws Exception {
        // the offer's rewards change after the first look; the later answer is held until the dialog
        // opened again shows the rewards it had
        AtomicInteger asks = new AtomicInteger();
        // The latch holds the second and every later answer until the test counts it down, so the
        // reopened dialog can be checked while its request is still pending.
        CountDownLatch held = new CountDownLatch(1);
        // The route's current endpoint is kept so that finally can put it back for the class's
        // other test.
        HttpStandIn.Endpoint reward = server.http.endpoint("/api/user/first_pay/reward");
        server.route("/api/user/first_pay/reward", r -> {
            // The first request is answered at once with Crown and Gem; any later one waits on
            // held and then answers Ring and Pearl.
            if (asks.incrementAndGet() == 1) {
                return offer("Crown", "Gem");
            }
            // The await result is ignored, so after 20 seconds the later offer is answered even if
            // the latch was never released.
            held.await(20, TimeUnit.SECONDS);
            return offer("Ring", "Pearl");
        });
        try {
            AudioRoomFragment room = PrinoLiaViewTest.openRoom(server, "7104", 1104);
            Dialog first = openFirstCharge(room);
            // find searches the dialog's view tree for the text; Gem comes from the first answer.
            assertTrue(StartedApp.waitFor(() -> find(first.getWindow().getDecorView(), "Gem") != null));
            first.findViewById(com.ixvivo.starstar.R.id.btnCancel).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the next tap on the offer comes a second later
            Dialog again = openFirstCharge(room);
            // While the second request is still held, the reopened dialog must already show Gem, a
            // reward from the earlier answer.
            assertTrue(StartedApp.waitFor(() -> find(again.getWindow().getDecorView(), "Gem") != null));
            // Releasing the latch lets the held request answer, and the reopened dialog must then
            // switch to the new rewards.
            held.countDown();
            assertTrue(StartedApp.waitFor(() -> find(again.getWindow().getDecorView(), "Pearl") != null));
        } finally {
            // Putting the endpoint back and counting down again in finally also frees a request
            // still waiting if an assertion failed earlier.
            server.route("/api/user/first_pay/reward", reward);
            held.countDown();
        }
    }

    @Test
    public void aUserWhoNeverPaidIsOfferedTheFirstChargeFromTheWallAndItsButtonOpensTheChargeCardsWhichClosePaid() {
        // Uses room 7103 and user 1103, ids different from the other test's 7104 and 1104.
        AudioRoomFragment room = PrinoLiaViewTest.openRoom(server, "7103", 1103);
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_like).performClick();
        View limitBuy = ((View) room.popupDialog).findViewById(com.ixvivo.starstar.R.id.ivLimitBuy);
        assertTrue(StartedApp.waitFor(limitBuy::isShown));
        limitBuy.performClick();
        // the first-charge dialog shows the stand-in's offer (its price as a tab) and its reward
        assertTrue(StartedApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FirstChargeDialog
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "6 元") != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Crown") != null));
        // its charge button opens the charge cards (ChargeNavigator) with the stand-in's levels
        ShadowDialog.getLatestDialog().findViewById(com.ixvivo.starstar.R.id.btnCharge).performClick();
        // The charge button must bring up ChargeCardDialog, whose card list is then expected to
        // fill with the server's 3 levels.
        assertTrue(StartedApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChargeCardDialog));
        RecyclerView cards = ShadowDialog.getLatestDialog().findViewById(com.ixvivo.starstar.R.id.rv_paycard);
        assertTrue(StartedApp.waitFor(() -> cards.getAdapter().getItemCount() == 3));
        // paid with Alipay (the test sets the stand-in's answer), the cards refresh the balance and close
        Dialog charge = ShadowDialog.getLatestDialog();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), new ResolveInfo());
        // PayTask returns this fixed result string until finally resets it to null, so the result
        // does not leak into later tests.
        PayTask.setResultForTests("resultStatus={9000};memo={};result={paid}");
        try {
            // Unfolds the payment methods, picks child 1 of the channel container (the Alipay
            // choice the comment above names), then confirms.
            charge.findViewById(com.ixvivo.starstar.R.id.pay_method_unfold).performClick();
            ((ViewGroup) charge.findViewById(com.ixvivo.starstar.R.id.pay_channel_container)).getChildAt(1).performClick();
            charge.findViewById(com.ixvivo.starstar.R.id.charge_confirm).performClick();
            // The charge dialog closing is the signal that the payment path finished.
            assertTrue(StartedApp.waitFor(() -> !charge.isShowing()));
        } finally {
            PayTask.setResultForTests(null);
        }
    }
}
