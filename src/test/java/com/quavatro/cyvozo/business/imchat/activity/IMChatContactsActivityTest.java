package com.quavatro.cyvozo.business.imchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.ChatEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.imchat.view.IMChatListView;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message list as DMGT.openIMChatContacts sends it (from a room or a push): the server's conversations. */
@RunWith(RobolectricTestRunner.class)
public class IMChatContactsActivityTest {

    private static final int ME = 3301;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    private static int rows(IMChatListView list) {
        return list.adapter == null || list.adapter.getData() == null ? 0 : list.adapter.getData().size();
    }

    @Test
    public void listsTheConversationsFromTheServer() throws Exception {
        ChatEndpoints.of(StandInServer.start()).deliverText(3401, ME, "hi");
        StartedApp.loggedIn(ME);
        Application app = RuntimeEnvironment.getApplication();
        DMGT.openIMChatContacts(app, "live", "");
        IMChatContactsActivity page = Robolectric.buildActivity(IMChatContactsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        IMChatListView list = (IMChatListView) page.currentView;
        StartedApp.waitFor(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        assertEquals(3401, list.adapter.getData().get(0).getPeer_id());
        // laid out, the list shows the conversation; pulled, it shows the newcomer entry, which opens the newcomers
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(list.recyclerView, "hi")));
        // the pull's header scrolls on the clock: the looper's tasks run one at a time, the clock 10 ms on after each
        list.pullRefresh.startRefresh();
        for (int i = 0; i < 3000 && !(list.headerManager.newcomerEntry.isShown() && !list.pullRefresh.isRefreshing()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            SystemClock.sleep(10);
            Thread.sleep(5);
        }
        assertTrue(list.headerManager.newcomerEntry.isShown());
        list.headerManager.newcomerEntry.performClick();
        assertEquals(NewcomerListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
