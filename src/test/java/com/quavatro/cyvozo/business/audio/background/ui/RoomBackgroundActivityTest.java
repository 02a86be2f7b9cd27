/*
 * Exercises the room background page and its preview together against a StandInServer. The test
 * seeds two backgrounds and a room, launches the page through its companion start, clicks the
 * second grid row, confirms in the preview, and hands the preview's result back to the page. The
 * outcome is read from the ChooseRoomBgEvent that the page posts while it handles that result.
 */
package com.quavatro.cyvozo.business.audio.background.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.event.ChooseRoomBgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room background page, opened from its intent (RoomBackgroundActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class RoomBackgroundActivityTest {

    /**
     * Shared by every test in the class; it is started once in startStandIn before any test runs.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    @Test
    public void itListsTheServersBackgroundsAndAConfirmedPreviewChoosesOne() {
        StartedApp.loggedIn(1001);
        AudioEndpoints audio = AudioEndpoints.of(server);
        // Backgrounds are added in id order, so "Plain" (21) should be row 0 and "Stars" (22) row
        // 1 once the grid loads.
        audio.addBackground(21, "Plain", 1);
        audio.addBackground(22, "Stars", 1);
        audio.openRoom("7020", 1001, "Listener", "Evening talk");
        // A plain FragmentActivity acts as the caller, so the intent that start fires can be read
        // back from its shadow on the next line.
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Room "7020" opens with background 21 marked as current, which is not the one the test
        // goes on to choose.
        RoomBackgroundActivity.Companion.start(room, "7020", 21);
        RoomBackgroundActivity page = Robolectric.buildActivity(RoomBackgroundActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        RecyclerView grid = page.findViewById(com.ixvivo.starstar.R.id.grid_items);
        // The grid fills from the server asynchronously; the test fails unless waitFor reports
        // that both seeded backgrounds arrived.
        assertTrue(StartedApp.waitFor(() -> grid.getAdapter().getItemCount() == 2));
        // "Stars" opens in the preview, whose confirm comes back to the page
        RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, 0);
        // Position 1 binds the second background, so clicking this row should launch the preview
        // for id 22.
        grid.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        Intent toPreview = shadowOf(page).getNextStartedActivity();
        RoomBgPreviewActivity preview = Robolectric.buildActivity(RoomBgPreviewActivity.class, toPreview).setup().get();
        // Confirming sets the preview's result; the page only sees it once receiveResult below
        // delivers it.
        preview.findViewById(com.ixvivo.starstar.R.id.room_bg_preview_confirm).performClick();
        Chosen chosen = new Chosen();
        // The subscriber is registered only around receiveResult, so it hears just the event
        // posted while the page handles the preview's result.
        EventBus.getDefault().register(chosen);
        shadowOf(page).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        EventBus.getDefault().unregister(chosen);
        // 22 is the id given to "Stars", which proves the page took its choice from the preview's
        // result and not from the current background 21.
        assertEquals(22, chosen.event.roomBgInfo.getId());
    }

    /** Hears the background the page chose. */
    public static class Chosen {
        /**
         * Stays null if no ChooseRoomBgEvent is posted, and then the assertion fails with a
         * NullPointerException.
         */
        ChooseRoomBgEvent event;

        @Subscribe
        public void onEvent(ChooseRoomBgEvent event) {
            this.event = event;
        }
    }
}
