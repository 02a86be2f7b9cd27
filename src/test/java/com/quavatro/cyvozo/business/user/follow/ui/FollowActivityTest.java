/*
 * Robolectric tests of the follow lists against the StandInServer, with a relation seeded by
 * ProfileEndpoints.addFollow. The first test opens the follows list through DMGT.openUserList and
 * checks the followed user shows. It then opens FollowActivity from the search box, finds the same
 * user there and unfollows him through the confirm dialog. The second test builds
 * PushUserListActivity without an intent and checks that a fan is listed. Lists are laid out by
 * hand with laidOut so that they create rows for StartedApp.shows to find.
 */
package com.quavatro.cyvozo.business.user.follow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.user.blacklist.ui.BlackListActivityTest;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The follow lists as a user page's counts open them (DMGT.openUserList), the follow search, and the fans page a push opens. */
@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void theFollowListShowsWhomIFollowAndUnfollowsFromTheList() throws Exception {
        ProfileEndpoints server = BlackListActivityTest.loggedIn(20041);
        server.profile(20042).put("nickname", "关注的人");
        // addFollow(20041, 20042) makes 20041 follow 20042, so 20042 appears in 20041's follows
        // list.
        server.addFollow(20041, 20042);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // "type_follows" selects the follows list of uid 20041.
        DMGT.openUserList(host, "type_follows", 20041);
        Activity list = Robolectric.buildActivity(UserListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView follows = list.findViewById(R.id.listview);
        // Laying the list out is what makes it create rows. Without it StartedApp.shows would find
        // no nickname to match.
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(laidOut(follows), "关注的人")));

        // Tapping the search box must start FollowActivity.
        list.findViewById(R.id.search_container).performClick();
        Intent sent = shadowOf(list).getNextStartedActivity();
        assertEquals(FollowActivity.class.getName(), sent.getComponent().getClassName());
        FollowActivity page = Robolectric.buildActivity(FollowActivity.class, sent).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the search box's debounce
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        assertTrue(StartedApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        // the row as the list binds it (the generated layout leaves the list no height to lay rows out in)
        RecyclerView.Adapter adapter = rows.getAdapter();
        // The row is created and bound through the adapter at position 0, as the list itself would
        // bind it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("关注的人", ((android.widget.TextView) row.itemView.findViewById(R.id.tv_username)).getText().toString());

        // The follow button of a followed user asks for confirmation before unfollowing.
        row.itemView.findViewById(R.id.img_follow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks queued by the positive button before the server is polled.
        ShadowLooper.idleMainLooper();
        assertTrue(StartedApp.waitFor(() -> !server.follows(20041, 20042)));
    }

    @Test
    public void thePushedFansPageShowsMyFans() throws Exception {
        ProfileEndpoints server = BlackListActivityTest.loggedIn(20043);
        server.profile(20044).put("nickname", "我的粉丝");
        // Here 20044 follows 20043, so 20044 is one of 20043's fans.
        server.addFollow(20044, 20043);

        // Built with no intent, and it still shows the logged-in user's fans.
        Activity page = Robolectric.buildActivity(PushUserListActivity.class).setup().get();
        ListView rows = page.findViewById(R.id.listview);
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(laidOut(rows), "我的粉丝")));
    }

    /** v laid out on a phone-sized screen, so that a list makes its rows. */
    private static View laidOut(View v) {
        // Exact 1080 by 1920 specs give the list a fixed area to fill with rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }
}
