package com.pelvonia.amino.connection;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixvivo.starstar.standin.LongConnStandIn;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.quavatro.cyvozo.business.imchat.event.IMChatMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The long connection as the app brings it up for a logged-in user: the connection config is fetched
 * from getconfig, the UA (without handshake, as ConnectionComponent starts it) connects to its uaip and logs
 * in; pushes reach the message listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionComponentTest {

    private static final int UID = 7001;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    private static StandInServer loggedIn() throws InterruptedException {
        ComponentCenter.onAppReady(RuntimeEnvironment.getApplication());
        return logIn();
    }

    /** As the login screen leaves it. */
    private static StandInServer logIn() throws InterruptedException {
        StandInServer server = StandInServer.start();
        UserManager.ins().saveUserInfo(new Gson().fromJson("{\"uid\":" + UID + "}", UserInfoModel.class), false);
        ComponentCenter.onLogin();
        assertTrue(waitFor(() -> server.conn.isLoggedIn(UID)));
        return server;
    }

    /** Each test starts with no user connection: the user logs out, as the program does. */
    @After
    public void logOut() throws InterruptedException {
        ComponentCenter.onLoginOut();
        assertTrue(waitFor(() -> !StandInServer.start().conn.isLoggedIn(UID)));
    }

    @Test
    public void aPushedMessageReachesTheListener() throws Exception {
        StandInServer server = loggedIn();
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        ComponentCenter.getConnectionComponent().getMessageManager().addReceiveMsgListener(got::add);
        assertTrue(server.push(UID, new JSONObject().put("tp", "greet").put("text", "hello")));
        // the login's own reply may come first
        assertTrue(got.toString(), waitFor(() -> got.stream().anyMatch(m -> m.toString().contains("hello"))));
    }

    @Test
    public void aLostConnectionLogsInAgain() throws Exception {
        StandInServer server = loggedIn();
        assertTrue(server.conn.drop(UID));
        assertTrue(waitFor(() -> server.conn.isLoggedIn(UID)));
    }

    /** The logged-in user connection sends its heartbeat at the getconfig interval (10 s). */
    @Test
    public void theUserConnectionBeatsWhileLoggedIn() throws Exception {
        StandInServer server = loggedIn();
        int before = server.conn.received().size();
        assertTrue(waitFor(() -> server.conn.received().stream().skip(before)
                .anyMatch(f -> f.cmd == LongConnStandIn.HEART_BEAT_USER)));
    }

    public static class ChatEvents {
        final List<Integer> changes = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(IMChatMessageEvent event) {
            changes.add(event.changeType);
        }
    }

    /** The chat hears a pushed private-message notice also after the user logged out and in again. */
    @Test
    public void aChatPushAfterLoggingInAgainReachesTheChat() throws Exception {
        loggedIn();
        logOut();
        StandInServer server = logIn();
        ChatEvents events = new ChatEvents();
        EventBus.getDefault().register(events);
        try {
            assertTrue(server.push(UID, new JSONObject().put("type", "msg").put("taskid", "relogin-1").put("peerid", 7002)));
            assertTrue(waitFor(() -> events.changes.contains(5)));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
