/*
 * Opens room 7301 for user 1001 against a StandInServer that holds one all-time contribution. It
 * then starts the total gift rank from that room for the room's creator and waits for the
 * contributor's nickname to appear on the rank page.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.total.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.RoomEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import app.audio.club.link.ClubRoomManager;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room's all-time gift rank, opened for the room's creator from inside the room. */
@RunWith(RobolectricTestRunner.class)
public class GiftTotalContributorActivityTest {

    @Test
    public void theTotalRankShowsWhoGaveTheRoomGifts() throws Exception {
        StandInServer server = StandInServer.start();
        // The contribution is filed under "all" for room 7301: user 3003, nicknamed "Generous",
        // with an amount of 520.
        RoomEndpoints.of(server).addContribution("7301", "all", new JSONObject().put("id", 3003).put("nick", "Generous"), 520);
        // The room is opened by PrinoLiaViewTest's helper with the same server, and its activity
        // becomes the caller for the rank page.
        Activity room = PrinoLiaViewTest.openRoom(server, "7301", 1001).getActivity();
        // The creator comes from the room model that ClubRoomManager's singleton holds once the
        // room is open.
        UserModel creator = ClubRoomManager.getInstance().getRoomModel().creator;
        // The creator is passed both as the user and as the id, with "room" as the last argument.
        GiftTotalContributorActivity.start(room, creator, creator.id, "room");
        GiftTotalContributorActivity rank = Robolectric.buildActivity(GiftTotalContributorActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        // The rank loads asynchronously; the test passes only once "Generous" is shown somewhere
        // in the window.
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(rank.getWindow().getDecorView(), "Generous")));
    }
}
