package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.quavatro.cyvozo.business.audio.club.service.AudioLinkService;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.login.UserSessionManager;

/** A voice room opened as the program opens it: DMGT by room id, then AudioRoomActivity and its fragment. */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.start();
    }

    private static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    /** A returning, logged-in user (as the start and LoginActivity leave it) opens room 7001 by id. */
    private AudioRoomActivity openRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentCenter.onAppReady(app);
        LoginResultModel login = new LoginResultModel();
        login.uid = 1001;
        login.session = "s1001";
        UserSessionManager.getInstance().login(login);
        UserSessionManager.getInstance().updateUserModel(new UserModel(1001, "Listener", ""));
        UserManager.ins().saveUserInfo(new Gson().fromJson("{\"uid\":1001,\"nickname\":\"Listener\"}", UserInfoModel.class));
        ComponentCenter.onLogin();
        AudioEndpoints.of(server).openRoom("7001", 2002, "Host", "Evening talk");
        // the host binds the room's own link service (Robolectric binds only what it is given)
        Intent linkIntent = new Intent(app, AudioLinkService.class);
        AudioLinkService service = Robolectric.buildService(AudioLinkService.class, linkIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioLinkService.class), service.onBind(linkIntent));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        DMGT.gotoRoomById(app, "7001", FromEntityConfig.INSTANCE.getRecommend());
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertNotNull(started[0]);
        assertEquals(AudioRoomActivity.class.getName(), started[0].getComponent().getClassName());
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, started[0]).setup().get();
        waitFor(() -> server.conn.isSubscribed("7001") && activity.audioRoomFragment.uiReady.get());
        return activity;
    }

    @Test
    public void openingARoomByIdShowsItsNameAndJoinsItsBroadcast() throws Exception {
        AudioRoomActivity activity = openRoom();
        assertTrue(shows(activity.getWindow().getDecorView(), "Evening talk"));
        assertTrue(server.conn.isSubscribed("7001"));
    }

    @Test
    public void aSentChatMessageShowsInTheRoomChat() throws Exception {
        AudioRoomFragment room = openRoom().audioRoomFragment;
        room.rootView.findViewById(com.ixvivo.starstar.R.id.img_chat).performClick();
        room.chatView.inputView.setText("hello room");
        room.chatView.sendButton.performClick();
        waitFor(() -> room.chatterView.adapter.getItemCount() > 0);
        System.out.println("CHAT " + room.chatterView.adapter.getItemCount());
        for (com.ixvivo.starstar.standin.Frame f : server.conn.received()) System.out.println("FRAME " + f);
        assertTrue(room.chatterView.adapter.getItemCount() > 0);
    }

    @Test
    public void aSeatTakenInTheRoomShowsOnTheSeats() throws Exception {
        AudioRoomActivity activity = openRoom();
        assertEquals(1, AudioEndpoints.of(server).takeSeat("7001", new JSONObject().put("id", 3003).put("nick", "Singer")));
        boolean shown = waitFor(() -> activity.audioRoomFragment.linkManager.getLinkModels().size() == 1);
        System.out.println("SEATS " + activity.audioRoomFragment.linkManager.getLinkModels().size());
        dump(activity.audioRoomFragment.seatLinkLayout, "");
        assertTrue(shown);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void dump(View v, String indent) {
        System.out.println("VIEW " + indent + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }
}
