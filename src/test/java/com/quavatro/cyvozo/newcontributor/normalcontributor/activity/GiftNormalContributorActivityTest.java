package com.quavatro.cyvozo.newcontributor.normalcontributor.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.RoomEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.newcontributor.widget.RankTipsDialog;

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
    public void theTipsExplainTheRanksUntilConfirmed() throws Exception {
        StartedApp.loggedIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        LiveModel live = new Gson().fromJson("{\"id\":\"7202\",\"creator\":{\"id\":2002,\"nick\":\"Host\"}}", LiveModel.class);
        DMGT.openGiftContributorsForLive(app, live, 1);
        GiftNormalContributorActivity rank = Robolectric.buildActivity(GiftNormalContributorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        rank.findViewById(com.ixvivo.starstar.R.id.flTips).performClick();
        RankTipsDialog tips = (RankTipsDialog) ShadowDialog.getLatestDialog();
        TextView text = tips.findViewById(com.quavatro.cyvozo.R.id.tvContent);
        assertTrue(tips.isShowing() && text.getText().toString().contains("the Charm rank those one receives"));
        tips.findViewById(com.quavatro.cyvozo.R.id.tvConfirm).performClick();
        assertFalse(tips.isShowing());
    }
}
