package com.quavatro.cyvozo.business.imchat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.login.UserSessionManager;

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

    @Test
    public void opensOnThePeerWithItsInput() {
        StartedApp.loggedIn(ME);
        // This page reads the session the other version's login keeps.
        StartedApp.otherVersionSession(ME);
        UserModel peer = new UserModel();
        peer.id = PEER;
        peer.nick = "peer";
        Application app = RuntimeEnvironment.getApplication();
        DMGT.openChatRoom(app, peer, 1, false, "", "", "otheruc", false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        IMChatRoomActivity chat = Robolectric.buildActivity(IMChatRoomActivity.class, intent).setup().get();

        TextView title = chat.findViewById(R.id.tvTitle);
        StartedApp.waitFor(() -> "peer".contentEquals(title.getText()));
        assertEquals("peer", title.getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_input).getVisibility());
    }
}
