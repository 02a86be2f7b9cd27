/*
 * Opens a room's gift rank through DMGT.openGiftContributorsForLive with a LiveModel parsed from
 * JSON, then builds GiftNormalContributorActivity from the intent that call started. Contributions
 * are seeded per room and rank type through RoomEndpoints before opening, and each test uses its
 * own room id so seeded rows do not mix. The tests cover showing a giver, loading a second page on
 * scroll, and the tips dialog.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.RoomEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.newcontributor.normalcontributor.adapter.GiftContributorAdapter;
import com.quavatro.cyvozo.newcontributor.normalcontributor.fragment.RoomGiftRankFragment;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel;
import com.quavatro.cyvozo.newcontributor.widget.RankTipsDialog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A room's gift rank, as the room's seats open it for the room's live model. */
@RunWith(RobolectricTestRunner.class)
public class GiftNormalContributorActivityTest {

    @Test
    public void theRankShowsWhoGaveTheRoomGiftsToday() throws Exception {
        StandInServer server = StandInServer.start();
        // One giver, nick Generous, is added to room 7201's today_love rank with 520; the test
        // then waits until that nick is shown anywhere in the window.
        RoomEndpoints.of(server).addContribution("7201", "today_love", new JSONObject().put("id", 3003).put("nick", "Generous"), 520);
        StartedApp.loggedIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        LiveModel live = new Gson().fromJson("{\"id\":\"7201\",\"creator\":{\"id\":2002,\"nick\":\"Host\"}}", LiveModel.class);
        DMGT.openGiftContributorsForLive(app, live, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        GiftNormalContributorActivity rank = Robolectric.buildActivity(GiftNormalContributorActivity.class, started).setup().get();
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(rank.getWindow().getDecorView(), "Generous")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfGivers() throws Exception {
        StandInServer server = StandInServer.start();
        for (int i = 0; i < 105; i++) {
            // 105 givers with ids 5000 to 5104, their scores falling from 2000 to 1896 as i rises.
            RoomEndpoints.of(server).addContribution("7203", "today_love", new JSONObject().put("id", 5000 + i).put("nick", "Giver " + i), 2000 - i);
        }
        StartedApp.loggedIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        LiveModel live = new Gson().fromJson("{\"id\":\"7203\",\"creator\":{\"id\":2002,\"nick\":\"Host\"}}", LiveModel.class);
        DMGT.openGiftContributorsForLive(app, live, 1);
        GiftNormalContributorActivity rank = Robolectric.buildActivity(GiftNormalContributorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RoomGiftRankFragment today = null;
        // The rank pages are child fragments of each top-level fragment; the one whose rank_type
        // argument is today_love is kept, and if none matches, today stays null and the next line
        // throws.
        for (Fragment type : rank.getSupportFragmentManager().getFragments()) {
            for (Fragment page : type.getChildFragmentManager().getFragments()) {
                if ("today_love".equals(page.getArguments().getString("rank_type"))) {
                    today = (RoomGiftRankFragment) page;
                }
            }
        }
        RecyclerView list = today.getView().findViewById(com.ixvivo.starstar.R.id.rvGiftRank);
        GiftContributorAdapter adapter = (GiftContributorAdapter) list.getAdapter();
        // the first page of 100: three in the header, 97 in the list
        assertTrue(StartedApp.waitFor(() -> adapter.getData().size() == 97));
        // Scrolls far past the end so the list sits at its last item.
        list.scrollBy(0, 1000000);
        // Of the 105 seeded, the 5 not in the first page join the 97 already listed, making 102.
        assertTrue(StartedApp.waitFor(() -> adapter.getData().size() >= 102));
        Set<Long> givers = new HashSet<>();
        for (GiftContributorModel giver : adapter.getData()) {
            givers.add((long) giver.user.id);
        }
        // Size 102 with 102 distinct ids means the second page added no duplicates, and 5104, the
        // last giver seeded, shows the second page arrived.
        assertTrue(adapter.getData().size() == 102 && givers.size() == 102 && givers.contains(5104L));
    }

    @Test
    public void theTipsExplainTheRanksUntilConfirmed() throws Exception {
        StartedApp.loggedIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        LiveModel live = new Gson().fromJson("{\"id\":\"7202\",\"creator\":{\"id\":2002,\"nick\":\"Host\"}}", LiveModel.class);
        DMGT.openGiftContributorsForLive(app, live, 1);
        GiftNormalContributorActivity rank = Robolectric.buildActivity(GiftNormalContributorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Room 7202 has no seeded contributions; this test only needs the tips button.
        rank.findViewById(com.ixvivo.starstar.R.id.flTips).performClick();
        RankTipsDialog tips = (RankTipsDialog) ShadowDialog.getLatestDialog();
        TextView text = tips.findViewById(com.quavatro.cyvozo.R.id.tvContent);
        assertTrue(tips.isShowing() && text.getText().toString().contains("the Charm rank those one receives"));
        tips.findViewById(com.quavatro.cyvozo.R.id.tvConfirm).performClick();
        assertFalse(tips.isShowing());
    }
}
