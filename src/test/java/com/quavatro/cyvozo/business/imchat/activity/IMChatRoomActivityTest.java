package com.quavatro.cyvozo.business.imchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ComponentCenter;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.ChatEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.ralmevia.chatdata.ChatDBManager;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The chat page opened as DMGT.openChatRoom sends it (from a follow list or a profile): the peer's chat with its input. */
@RunWith(RobolectricTestRunner.class)
public class IMChatRoomActivityTest {

    private static final int ME = 1101;
    private static final int PEER = 2202;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /** No user connection left by another test class: the app starts and its user logs out. */
    @Before
    public void noConnectionBefore() {
        StartedApp.agreed();
        logOut();
    }

    /** Each test starts with no user connection: the user logs out, as the program does. */
    @After
    public void logOut() {
        ComponentCenter.onLoginOut();
        StartedApp.waitFor(() -> !StandInServer.start().conn.isLoggedIn(ME) && !StandInServer.start().conn.isLoggedIn(ME + 1));
    }

    @Test
    public void opensOnThePeerWithItsInput() {
        IMChatRoomActivity chat = openChat(ME, PEER);

        TextView title = chat.findViewById(R.id.tvTitle);
        StartedApp.waitFor(() -> "peer".contentEquals(title.getText()));
        assertEquals("peer", title.getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_input).getVisibility());
    }

    private static List<String> texts(IMChatRoomActivity chat) {
        return ChatActivityTest.texts(chat.findViewById(R.id.messagesList));
    }

    /** Logged in as me (with the other version's session), the chat with peer opened as DMGT.openChatRoom sends it. */
    private static IMChatRoomActivity openChat(int me, int peer) {
        StartedApp.loggedIn(me);
        UserModel user = new UserModel();
        user.id = peer;
        user.nick = "peer";
        Application app = RuntimeEnvironment.getApplication();
        DMGT.openChatRoom(app, user, 1, false, "", "", "otheruc", false);
        return Robolectric.buildActivity(IMChatRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void typedTextIsSentStoredAndShownAndAPushedOneShows() {
        int me = ME + 1, peer = PEER + 1;
        IMChatRoomActivity chat = openChat(me, peer);
        ChatEndpoints server = ChatEndpoints.of(StandInServer.start());

        EditText input = chat.findViewById(R.id.messageInput);
        input.setText("hello room");
        chat.findViewById(R.id.messageSendButton).performClick();
        StartedApp.waitFor(() -> server.conversation(me, peer).size() == 1 && texts(chat).contains("hello room"));
        assertEquals(1, ChatDBManager.getDescLimitMessages(10, peer).size());

        // The push goes down the user's long connection.
        StartedApp.waitFor(() -> StandInServer.start().conn.isLoggedIn(me));
        server.deliverText(peer, me, "hi room");
        StartedApp.waitFor(() -> texts(chat).contains("hi room"));
        assertTrue(texts(chat).toString(), texts(chat).contains("hi room"));
        // the page lays out the messages list with room for its rows
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(chat.findViewById(R.id.messagesList), "hi room")));
    }
}
