package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import com.quavatro.cyvozo.business.audio.club.service.AudioLinkService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.HttpStandIn;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.login.UserSessionManager;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.pelvonia.amino.base.ComponentCenter;

/** A voice room opened as the program opens it: DMGT by room id, then AudioRoomActivity and its fragment. */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        Thread dog = new Thread(() -> {
            try { Thread.sleep(40000); } catch (InterruptedException e) { return; }
            for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                System.out.println("DOG " + t.getKey().getName());
                for (StackTraceElement el : t.getValue()) System.out.println("DOG   " + el);
            }
            System.exit(3);
        });
        dog.setDaemon(true);
        dog.start();
        server = StandInServer.start();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void openingARoomByIdShowsItsInfo() throws Exception {
        // the start as a returning user makes it (privacy agreed): the components come up
        ComponentCenter.onAppReady(RuntimeEnvironment.getApplication());
        LoginResultModel login = new LoginResultModel();
        login.uid = 1001;
        login.session = "s1001";
        UserSessionManager.getInstance().login(login);
        UserModel me = new UserModel();
        me.id = 1001;
        me.nick = "Listener";
        UserSessionManager.getInstance().updateUserModel(me);
        // the star login keeps the same user (as LoginActivity saves the login answer)
        com.pelvonia.amino.base.UserManager.ins().saveUserInfo(new com.google.gson.Gson().fromJson(
                "{\"uid\":1001,\"nickname\":\"Listener\"}", com.pelvonia.amino.mine.model.UserInfoModel.class));
        AudioEndpoints.of(server).openRoom("7001", 2002, "Host", "Evening talk");
        Application app = RuntimeEnvironment.getApplication();
        // the host binds the room's own link service (Robolectric binds only what it is given)
        Intent linkIntent = new Intent(app, AudioLinkService.class);
        AudioLinkService service = Robolectric.buildService(AudioLinkService.class, linkIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioLinkService.class), service.onBind(linkIntent));
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        DMGT.gotoRoomById(app, "7001", FromEntityConfig.INSTANCE.getRecommend());
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).peekNextStartedActivity()) != null);
        for (HttpStandIn.Request r : server.http.requests()) System.out.println("REQ " + r.path + " " + r.params);
        assertNotNull(started[0]);
        assertEquals(AudioRoomActivity.class.getName(), started[0].getComponent().getClassName());
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class, started[0]).setup().get();
        waitFor(() -> false);
        for (HttpStandIn.Request r : server.http.requests()) System.out.println("REQ2 " + r.path + " " + r.params);
        dump(activity.getWindow().getDecorView(), "");
        AudioRoomFragment room = activity.audioRoomFragment;
        room.rootView.findViewById(R.id.img_chat).performClick();
        room.chatView.inputView.setText("hello room");
        room.chatView.sendButton.performClick();
        waitFor(() -> false);
        for (com.ixvivo.starstar.standin.Frame f : server.conn.received()) System.out.println("FRAME " + f);
        dump(activity.getWindow().getDecorView(), "");
        System.out.println("SEAT " + AudioEndpoints.of(server).takeSeat("7001", new org.json.JSONObject().put("id", 3003).put("nick", "Singer")));
        waitFor(() -> false);
        dump(activity.getWindow().getDecorView(), "");
    }

    private static void dump(View v, String indent) {
        System.out.println("VIEW " + indent + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }
}
