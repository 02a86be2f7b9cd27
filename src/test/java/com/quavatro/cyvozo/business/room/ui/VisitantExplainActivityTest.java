/*
 * Checks the visitor privileges page from launch to display. A privilege is seeded in the
 * StandInServer and a user is logged in. VisitantExplainActivity.start is then called from a bare
 * host activity, and the page is built from the intent that host recorded. The test waits until
 * the page's list holds and has laid out exactly the seeded entry, then reads that row's title.
 */
package com.quavatro.cyvozo.business.room.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.RoomEndpoints;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room visitor privileges page, as the room's audience dialog opens it. */
@RunWith(RobolectricTestRunner.class)
public class VisitantExplainActivityTest {

    @Test
    public void thePageListsThePrivilegesTheServerHolds() {
        StandInServer server = StandInServer.start();
        RoomEndpoints.of(server).addPrivilege("Chat skin", "A skin for your chat lines", "");
        StartedApp.loggedIn(1001);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        VisitantExplainActivity.start(room);
        Intent started = shadowOf(room).getNextStartedActivity();
        VisitantExplainActivity page = Robolectric.buildActivity(VisitantExplainActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(com.quavatro.cyvozo.R.id.rvExplain);
        // Both counts are polled because the adapter fills only after the server answers, and the
        // row view exists only once the list has laid it out. getChildAt(0) below needs that row.
        assertTrue(StartedApp.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertEquals("Chat skin", ((TextView) list.getChildAt(0).findViewById(com.quavatro.cyvozo.R.id.card_title)).getText().toString());
    }
}
