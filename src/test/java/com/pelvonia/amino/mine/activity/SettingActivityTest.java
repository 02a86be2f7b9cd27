package com.pelvonia.amino.mine.activity;

import static com.pelvonia.amino.mine.activity.PersonalInfoActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.login.activty.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings as MineFragment opens them (SettingActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void confirmedLogoutTellsTheServerForgetsTheUserAndOpensLogin() {
        PersonalInfoActivityTest.logIn();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        PersonalInfoActivityTest.click(settings.findViewById(R.id.siv_exit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        PersonalInfoActivityTest.click(confirm.findViewById(R.id.btn_confirm));

        assertFalse(UserManager.ins().isUserLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> StandInServer.start().http.requests().stream().anyMatch(r -> r.path.equals("/api/v1/account/logout")));
    }
}
