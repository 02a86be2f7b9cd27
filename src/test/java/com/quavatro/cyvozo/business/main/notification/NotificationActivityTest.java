/*
 * A Robolectric test of NotificationActivity, built without extras. It seeds "main.notifyFans"
 * with two fans whose switches are on and off, then checks that both rows show. Tapping bob's
 * switch must change his entry at the server. The test keeps its own reference to the seeded
 * JSONArray and reads the server's change back from it.
 */
package com.quavatro.cyvozo.business.main.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live notice switches screen, opened as its manifest entry is. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void listsTheFollowedUsersFromTheServer() throws Exception {
        // Logs in before the server state is seeded and the page is built.
        StartedApp.loggedIn(1001);
        // ann's switch is 1 and bob's is 0, so bob's toggle must start unchecked.
        JSONArray fans = new JSONArray()
                .put(new JSONObject().put("user", new JSONObject().put("id", 2001).put("nick", "ann")).put("link_notify_switch", 1))
                .put(new JSONObject().put("user", new JSONObject().put("id", 2002).put("nick", "bob")).put("link_notify_switch", 0));
        StandInServer.start().state.put("main.notifyFans", fans);
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class).setup().get();

        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The result of waitFor is not asserted; the assertEquals that follows reports the actual
        // count if loading times out.
        StartedApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // the rows show each fan, and bob's switch turns his live notices on at the server
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(list, "ann") && StartedApp.shows(list, "bob")));
        // Child 1 is bob's row, the second one, following the order of the seeded array.
        ToggleButton bobs = list.getChildAt(1).findViewById(R.id.notify_fans_item_switch);
        assertFalse(bobs.isChecked());
        bobs.performClick();
        // Reads the same array object the test put into the server's state, so a write made by the
        // server to that entry shows up here.
        assertTrue(StartedApp.waitFor(() -> fans.optJSONObject(1).optInt("link_notify_switch") == 1));
    }
}
