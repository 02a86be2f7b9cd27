package com.quavatro.cyvozo.business.imchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.ChatEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The greetings list as the "tab=2" private-message link opens it (DMGT.openIMGreet). */
@RunWith(RobolectricTestRunner.class)
public class IMGreetActivityTest {

    private static final int ME = 1201;
    private static final int PEER = 3601;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void listsTheGreetingsAndOpensTheChatOfOne() {
        ChatEndpoints.of(StandInServer.start()).deliverGreeting(PEER, ME, "welcome");
        // A plain text from another peer; the count of 1 below shows the page leaves it out rather
        // than listing every conversation.
        ChatEndpoints.of(StandInServer.start()).deliverText(PEER + 1, ME, "not a greeting");
        StartedApp.loggedIn(ME);
        Application app = RuntimeEnvironment.getApplication();
        DMGT.openIMGreet(app, "push");
        IMGreetActivity greet = Robolectric.buildActivity(IMGreetActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        RecyclerView list = greet.findViewById(R.id.recyclerView);
        // Loading is asynchronous, so the test polls until the adapter holds the one greeting.
        StartedApp.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // the page lays out the list with room for its row
        assertTrue(StartedApp.waitFor(() -> list.getChildCount() == 1));

        // Only one child exists, so this clicks the greeting row; the started intent is read from
        // the application shadow.
        list.getChildAt(0).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(IMChatRoomActivity.class.getName(), chat.getComponent().getClassName());
    }
}
