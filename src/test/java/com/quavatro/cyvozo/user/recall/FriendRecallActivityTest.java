package com.quavatro.cyvozo.user.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.route.deeplink.FriendRecallRoute;
import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.user.blacklist.ui.BlackListActivityTest;
import com.quavatro.cyvozo.user.recall.fragment.FriendRecallFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The friend recall page, opened by its route: the followed users one may recall, and a recall sent. */
@RunWith(RobolectricTestRunner.class)
public class FriendRecallActivityTest {

    /**
     * Two user ids: the one logged in and the one he follows.
     */
    private static final int ME = 20041;
    private static final int OTHER = 20042;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aFollowedUserShowsAndHisButtonRecallsHim() {
        ProfileEndpoints server = BlackListActivityTest.loggedIn(ME);
        server.addFollow(ME, OTHER);
        // A bare host activity is needed because the route starts the page from a given activity.
        // Its shadow records that start.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The route receives the URI as a deep link would deliver it, with null as the third
        // argument.
        new FriendRecallRoute().handle(host, Uri.parse("starstar://friend_recall?tab=0"), null);
        FriendRecallActivity page = Robolectric.buildActivity(FriendRecallActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The first fragment the activity holds is taken to be the friend list.
        FriendRecallFragment friends = (FriendRecallFragment) page.getSupportFragmentManager().getFragments().get(0);
        RecyclerView users = friends.getHeaderView().findViewById(R.id.rvFriend);
        assertTrue(StartedApp.waitFor(() -> users.getChildCount() == 1));
        // The expected name is the literal prefix followed by OTHER's id, 20042.
        assertEquals("用户" + OTHER, ((TextView) users.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        users.getChildAt(0).findViewById(R.id.tvBtn).performClick();
        assertTrue(StartedApp.waitFor(() -> server.recallsOf(ME).size() == 1));
        // The recall record keeps the recalled user's id under "id".
        assertEquals(OTHER, server.recallsOf(ME).get(0).optInt("id"));
    }
}
