package com.cyvozo.gift.prinolia.delegate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.GiftEndpoints;
import com.ixvivo.starstar.standin.RoomEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomFragment;
import com.quavatro.cyvozo.business.audio.audience.ui.view.ClubSendGiftSelectView;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gift wall of a voice room, opened from the room's gift button. */
@RunWith(RobolectricTestRunner.class)
public class PrinoLiaViewTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void aGiftSentFromTheWallIsPaidFromTheBalance() throws Exception {
        AudioRoomFragment room = openRoom(server, "7101", 1101);
        GiftEndpoints.credit(server, 1101, 50);
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_like).performClick();
        View wall = (View) room.popupDialog;
        // the wall lists the stand-in's gifts; the host is offered as the receiver
        assertTrue(StartedApp.waitFor(() -> find(wall, "Heart") != null && find(wall, "Heart").isShown()));
        ClubSendGiftSelectView receivers = StartedApp.first(wall, ClubSendGiftSelectView.class);
        assertTrue(StartedApp.waitFor(() -> receivers.giftRecycler.getChildCount() > 0));
        receivers.giftRecycler.getChildAt(0).performClick();
        View item = find(wall, "Heart");
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        wall.findViewById(com.ixvivo.starstar.R.id.btn_gift_send).performClick();
        // the gift went out over the room connection and the stand-in took its price off the balance
        assertTrue(StartedApp.waitFor(() -> GiftEndpoints.gold(server, 1101) == 40));
    }

    @Test
    public void aRedPacketGiftShowsItsTextInsteadOfAPrice() throws Exception {
        ((JSONArray) server.state.get("gift.list")).put(new JSONObject("{\"id\":9,\"name\":\"Red packet\",\"gold\":0,"
                + "\"image\":\"\",\"type\":4,\"extra\":{\"display\":{\"desc\":\"Grab it\"}}}"));
        AudioRoomFragment room = openRoom(server, "7104", 1104);
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_like).performClick();
        View wall = (View) room.popupDialog;
        // a red packet (type 4) gets its own cell, which shows its display text where gifts show a price
        assertTrue(StartedApp.waitFor(() -> find(wall, "Red packet") != null));
        View cell = find(wall, "Red packet");
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        assertTrue(StartedApp.shows(cell, "Grab it"));
    }

    @Test
    public void anExclusiveGiftShowsItsTipInTheBanner() throws Exception {
        ((JSONArray) server.state.get("gift.list")).put(new JSONObject("{\"id\":11,\"name\":\"Comet\",\"gold\":5,"
                + "\"image\":\"\",\"type\":1,\"gold_type\":1}"));
        // a tip without a highlight colour, as the server may send it
        ((JSONArray) server.state.get("gift.tips")).put(new JSONObject("{\"gift_id\":11,\"id\":1,\"is_deliverable\":true,"
                + "\"info\":{\"highlight_text\":\"Only here \",\"text\":\"this week\",\"image_url\":\"http://127.0.0.1/tip.png\"}}"));
        // a progress gift whose tip lacks its highlight text, so the tip can't show
        ((JSONArray) server.state.get("gift.list")).put(new JSONObject("{\"id\":12,\"name\":\"Star\",\"gold\":5,"
                + "\"image\":\"\",\"type\":1,\"gold_type\":1}"));
        ((JSONArray) server.state.get("gift.tips")).put(new JSONObject("{\"gift_id\":12,\"id\":2,\"is_deliverable\":true,"
                + "\"info\":{\"text\":\"this month\",\"image_url\":\"http://127.0.0.1/tip.png\"}}"));
        RoomEndpoints.of(server).addProgressGift(12, "Star climb", "Light the star together", 30, 100);
        // the first case's user, as the room connection keeps the user it first logged in
        AudioRoomFragment room = openRoom(server, "7105", 1101);
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_like).performClick();
        View wall = (View) room.popupDialog;
        assertTrue(StartedApp.waitFor(() -> find(wall, "Comet") != null && find(wall, "Comet").isShown()));
        View item = find(wall, "Comet");
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        View comet = item;
        // choosing the gift shows its tip over the wall
        assertTrue(StartedApp.waitFor(() -> {
            comet.performClick();
            return find(wall, "Only here this week") != null && find(wall, "Only here this week").isShown();
        }));
        // the gift tab, opened again from the package tab, shows its gifts' progress
        assertTrue(StartedApp.waitFor(() -> {
            wall.findViewById(com.cyvozo.gift.R.id.prinoLiaPackerTab).performClick();
            find(wall, "Gift").performClick();
            return find(wall, "Accumulating num 30") != null;
        }));
        // the progress gift, chosen then, shows its progress on the banner's own line
        TextView progress = wall.findViewById(com.cyvozo.gift.R.id.tvProgressTipSub);
        assertTrue(StartedApp.waitFor(() -> {
            // between layouts the cell may be missing for a moment
            View star = find(wall, "Star");
            while (star != null && !star.isClickable()) {
                star = (View) star.getParent();
            }
            if (star != null) {
                star.performClick();
            }
            return "Accumulating num 30".contentEquals(progress.getText()) && progress.isShown();
        }));
    }

    /** A logged-in user opens a voice room by its id, as a link or the room list does. */
    public static AudioRoomFragment openRoom(StandInServer server, String liveId, int uid) {
        Application app = RuntimeEnvironment.getApplication();
        StartedApp.loggedIn(uid);
        AudioEndpoints.of(server).openRoom(liveId, 2101, "Host", "Gift night");
        StartedApp.boundLinkService();
        DMGT.gotoRoomById(app, liveId, FromEntityConfig.INSTANCE.getRecommend());
        Intent[] started = new Intent[1];
        assertTrue(StartedApp.waitFor(() -> (started[0] = shadowOf(app).peekNextStartedActivity()) != null));
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, started[0]).setup().get();
        assertTrue(StartedApp.waitFor(() -> server.conn.isSubscribed(liveId) && activity.audioRoomFragment.uiReady.get()));
        return activity.audioRoomFragment;
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
