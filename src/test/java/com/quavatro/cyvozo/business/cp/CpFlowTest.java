/*
 * Walks the cp invitation that starts from CpInviteRoute: the friend list, the name page and the
 * gift page, each built from the Intent the page before it sent. It then checks the cp list,
 * dropping a cp and renaming one. started and next turn a page's queued start request into the
 * next Activity. shows lays a page out at 1080×1920 before searching its text. cpList puts a cp
 * pair into MineEndpoints directly and opens the list with its first row tapped. Tests call
 * StandInServer.start() again and read "mine" from its state, expecting the same endpoints the
 * pages change.
 */
package com.quavatro.cyvozo.business.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.route.deeplink.CpInviteRoute;
import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.GiftEndpoints;
import com.ixvivo.starstar.standin.MineEndpoints;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;
import com.quavatro.cyvozo.business.user.blacklist.ui.BlackListActivityTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cp flow from its route (choose a friend, name the cp, choose a gift), then the cp list once the friend agreed. */
@RunWith(RobolectricTestRunner.class)
public class CpFlowTest {

    /**
     * ME and FRIEND serve only the invite test; the other tests pass their own id pairs
     * (20063/20064 and 20065/20066).
     */
    private static final int ME = 20061;
    private static final int FRIEND = 20062;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /** The intent page sent to start an activity (waits for it). */
    private static Intent started(Activity page) {
        // Peeking leaves the Intent queued until the next line removes it, so each call consumes
        // exactly one start request.
        assertTrue(StartedApp.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        return shadowOf(page).getNextStartedActivity();
    }

    /** The activity page started, opened from the intent it sent. */
    private static Activity next(Activity page) {
        Intent sent = started(page);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(sent.getComponent().getClassName());
            return Robolectric.buildActivity(type, sent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether page shows text after a layout pass (its list lays out its rows). */
    private static boolean shows(Activity page, String text) {
        View root = page.getWindow().getDecorView();
        // Measuring and laying out at exactly 1080×1920 on every call gives the lists laid-out
        // rows to search, including rows added since the last call.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return StartedApp.shows(root, text);
    }

    @Test
    public void anInvitedFriendWhoAgreesShowsInTheCpList() {
        // s is the server; the local named server below is the MineEndpoints held in its state.
        StandInServer s = StandInServer.start();
        ProfileEndpoints profile = BlackListActivityTest.loggedIn(ME);
        MineEndpoints server = (MineEndpoints) s.state.get("mine");
        // Mutual follows, intimacy set to CP_MIN_INTIMACY and a credit of 100 are the conditions
        // the test sets up before FRIEND is invited.
        profile.addFollow(ME, FRIEND);
        profile.addFollow(FRIEND, ME);
        server.setIntimacy(ME, FRIEND, MineEndpoints.CP_MIN_INTIMACY);
        GiftEndpoints.credit(s, ME, 100);
        // A plain Activity hosts the route so that next(host) can catch the Intent the route
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new CpInviteRoute().handle(host, Uri.parse("starstar://invitefriend"), null);

        Activity friends = next(host);
        RecyclerView rows = friends.findViewById(R.id.recyclerView);
        assertTrue(StartedApp.waitFor(() -> shows(friends, "用户" + FRIEND)));
        // Row 0 is taken to be FRIEND, the only mutual follow set up.
        rows.getChildAt(0).findViewById(R.id.tv_invite).performClick();

        Activity name = next(friends);
        ((EditText) name.findViewById(R.id.cpNameEdit)).setText("小甜");
        name.findViewById(R.id.tvBarSubmit).performClick();

        Activity gifts = next(name);
        RecyclerView giftRows = gifts.findViewById(R.id.recyclerView);
        assertTrue(StartedApp.waitFor(() -> shows(gifts, "玫瑰"))); // after the header: the ring, the rose
        giftRows.getChildAt(2).performClick(); // the rose, 52
        gifts.findViewById(R.id.tvSendInvite).performClick();
        assertTrue(StartedApp.waitFor(() -> server.invitesTo(FRIEND).size() == 1));
        // ME was credited 100 and the rose costs 52, which leaves 48.
        assertEquals(48, GiftEndpoints.gold(s, ME));
        // After the invite is sent, the gift page starts OtherUserHomeActivity.
        assertEquals(OtherUserHomeActivity.class.getName(), started(gifts).getComponent().getClassName());

        JSONObject invite = server.invitesTo(FRIEND).get(0);
        // FRIEND decides the invite by its id with 1, after which a newly opened list must show
        // FRIEND.
        server.decide(FRIEND, invite.optInt("id"), 1);
        Intent list = new Intent(host, UserAllCpListActivity.class).putExtra("KEY_USER_ID", ME);
        Activity cps = Robolectric.buildActivity(UserAllCpListActivity.class, list).setup().get();
        RecyclerView cpRows = cps.findViewById(R.id.recyclerView);
        assertTrue(StartedApp.waitFor(() -> shows(cps, "用户" + FRIEND)));
        // The row's company name must contain the nick entered on the name page.
        assertTrue(((TextView) cpRows.getChildAt(0).findViewById(R.id.tvCompanyName)).getText().toString().contains("小甜"));
    }

    /** me's cp list (as the user page opens it) once me and friend are a cp named nick. */
    private static Activity cpList(int me, int friend, String nick) throws Exception {
        StandInServer s = StandInServer.start();
        BlackListActivityTest.loggedIn(me);
        MineEndpoints server = (MineEndpoints) s.state.get("mine");
        // The cp goes into both users' lists directly, with no invite; the drop test then checks
        // both sides.
        server.cpsOf(me).add(new JSONObject().put("uid", friend).put("nick", nick));
        server.cpsOf(friend).add(new JSONObject().put("uid", me).put("nick", nick));
        Intent list = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserAllCpListActivity.class).putExtra("KEY_USER_ID", me);
        Activity cps = Robolectric.buildActivity(UserAllCpListActivity.class, list).setup().get();
        // Once the friend's row shows, the next line taps the first row, which opens the dialog
        // the tests read through ShadowDialog.getLatestDialog.
        assertTrue(StartedApp.waitFor(() -> shows(cps, "用户" + friend)));
        ((RecyclerView) cps.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        return cps;
    }

    @Test
    public void aDroppedCpLeavesTheServerAndTheList() throws Exception {
        Activity cps = cpList(20063, 20064, "糖糖");
        // Calling start() here only reaches the endpoints that cpList filled.
        MineEndpoints server = (MineEndpoints) StandInServer.start().state.get("mine");
        // The drop action opens a confirm dialog, which becomes the latest dialog and is confirmed
        // next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDropCpRelation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Both the server list for 20063 and the page must lose 20064 before the other side's list
        // is checked.
        assertTrue(StartedApp.waitFor(() -> server.cpsOf(20063).isEmpty() && !shows(cps, "用户20064")));
        assertTrue(server.cpsOf(20064).isEmpty());
    }

    @Test
    public void aRenamedCpIsSavedAndShowsInTheList() throws Exception {
        Activity cps = cpList(20065, 20066, "糖糖");
        MineEndpoints server = (MineEndpoints) StandInServer.start().state.get("mine");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tvEditCompanyName).performClick();
        // The edit action starts the name page from the list page, which next(cps) catches.
        Activity name = next(cps);
        ((EditText) name.findViewById(R.id.cpNameEdit)).setText("阿宝");
        name.findViewById(R.id.tvBarSubmit).performClick();
        // The save is read only after the name page finishes, from the friend's side (20066).
        assertTrue(StartedApp.waitFor(() -> name.isFinishing()));
        assertEquals("阿宝", server.cpsOf(20066).get(0).optString("nick"));

        // A fresh list page loads again, so the new nick it shows comes from that load.
        Intent again = new Intent(cps, UserAllCpListActivity.class).putExtra("KEY_USER_ID", 20065);
        Activity list = Robolectric.buildActivity(UserAllCpListActivity.class, again).setup().get();
        assertTrue(StartedApp.waitFor(() -> shows(list, "用户20066")));
        TextView cpName = ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvCompanyName);
        assertTrue(cpName.getText().toString().contains("阿宝"));
    }
}
