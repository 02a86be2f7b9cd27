package com.quavatro.cyvozo.business.main.notification;

import static org.junit.Assert.assertEquals;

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
        StartedApp.loggedIn(1001);
        StandInServer.start().state.put("main.notifyFans", new JSONArray()
                .put(new JSONObject().put("user", new JSONObject().put("id", 2001).put("nick", "ann")).put("link_notify_switch", 1))
                .put(new JSONObject().put("user", new JSONObject().put("id", 2002).put("nick", "bob")).put("link_notify_switch", 0)));
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class).setup().get();

        RecyclerView list = page.findViewById(R.id.recyclerView);
        StartedApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
