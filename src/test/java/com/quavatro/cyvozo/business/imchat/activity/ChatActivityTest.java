package com.quavatro.cyvozo.business.imchat.activity;

import com.ixvivo.starstar.StartedApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.standin.ChatEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessagesListAdapter;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessagesListView;
import com.ralmevia.chatdata.ChatDBManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A private chat opened by user id, as ChatActivity.start sends it: send a text, receive one pushed. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static final int ME = 1001;
    private static final int PEER = 2002;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    private static List<String> texts(ChatActivity chat) {
        return texts((MessagesListView) chat.findViewById(R.id.recyclerView));
    }

    /** The texts of the message rows that a chat page's list shows. */
    static List<String> texts(MessagesListView list) {
        List<String> texts = new ArrayList<>();
        for (Object row : ((MessagesListAdapter<?>) list.getAdapter()).getList()) {
            if (row instanceof UiMessageEntity) {
                texts.add(((UiMessageEntity) row).getMsgUiText());
            }
        }
        return texts;
    }

    @Test
    public void sentTextIsStoredAndShownAndAPushedOneArrives() {
        StartedApp.loggedIn(ME);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.KEY_USER_ID, PEER).putExtra(ChatActivity.KEY_USER_NAME, "peer");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ChatEndpoints server = ChatEndpoints.of(StandInServer.start());

        // The chat is ready to send once the peer's profile from the server has replaced the passed name.
        TextView title = chat.findViewById(R.id.tvBarTitle);
        StartedApp.waitFor(() -> !"peer".contentEquals(title.getText()));
        EditText input = chat.findViewById(R.id.messageInput);
        input.setText("hello");
        chat.findViewById(R.id.messageSendButton).performClick();
        StartedApp.waitFor(() -> server.conversation(ME, PEER).size() == 1 && texts(chat).contains("hello"));

        assertEquals(1, server.conversation(ME, PEER).size());
        assertEquals(1, ChatDBManager.getDescLimitMessages(10, PEER).size());
        assertTrue(texts(chat).contains("hello"));

        server.deliverText(PEER, ME, "hi back");
        StartedApp.waitFor(() -> texts(chat).contains("hi back"));
        assertTrue(texts(chat).toString(), texts(chat).contains("hi back"));
    }
}
