package com.quavatro.cyvozo.business.login.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.LaunchEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.login.UserSessionManager;
import app.room.model.KeyBundle;
import de.greenrobot.event.EventBus;

/** The other version's login dialog: WeChat's answer, as WXEntryActivity passes it on, logs in through code_login. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogActivityTest {
    private static LaunchEndpoints server;

    @BeforeClass
    public static void startStandIn() {
        server = (LaunchEndpoints) StandInServer.start().state.get("launch");
    }

    /**
     * Controllers of the dialogs this test opened, all destroyed in closeDialogs, so no dialog
     * reacts to a later test's posts.
     */
    private final List<ActivityController<LoginDialogActivity>> opened = new ArrayList<>();

    private LoginDialogActivity openLoggedOut() {
        StartedApp.agreed();
        UserSessionManager.getInstance().logout();
        opened.add(Robolectric.buildActivity(LoginDialogActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    @After
    public void closeDialogs() { // each listens on the event bus until destroyed
        for (ActivityController<LoginDialogActivity> dialog : opened) {
            dialog.destroy();
        }
    }

    /**
     * Builds a SendAuth.Resp with only its code set, writes it into a Bundle and posts it under
     * the key get_weixin_code.
     */
    private static void weChatAnswers(String code) {
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = code;
        Bundle data = new Bundle();
        answer.toBundle(data);
        EventBus.getDefault().post(new KeyBundle("get_weixin_code", data));
    }

    @Test
    public void theWeChatCodeLogsInAndOpensTheMainPage() {
        LoginDialogActivity dialog = openLoggedOut();
        weChatAnswers("wx-dialog-1");
        assertTrue(StartedApp.waitFor(dialog::isFinishing));
        assertEquals(server.uidOf("weixin", "wx-dialog-1"), UserSessionManager.getInstance().getUid());
        assertEquals(MainActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }

    /** An account in its cancel period is offered the undo; once taken, the next login ends the cancellation. */
    @Test
    public void anAccountInItsCancelPeriodLogsInOnceTheUndoIsTaken() {
        LoginDialogActivity first = openLoggedOut();
        weChatAnswers("wx-dialog-2");
        assertTrue(StartedApp.waitFor(first::isFinishing)); // logged in, its user info come
        int uid = server.uidOf("weixin", "wx-dialog-2");
        // The same code is reused, so the next login resolves to this uid, now in its cancel
        // period.
        server.startCancel(uid);
        LoginDialogActivity dialog = openLoggedOut();
        weChatAnswers("wx-dialog-2");
        assertTrue(StartedApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        // No session exists while the alert shows, because the cancel period holds the login back.
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button the answer is sent again, and this time the login must finish
        // with the same uid.
        weChatAnswers("wx-dialog-2");
        assertTrue(StartedApp.waitFor(dialog::isFinishing));
        assertEquals(uid, UserSessionManager.getInstance().getUid());
    }
}
