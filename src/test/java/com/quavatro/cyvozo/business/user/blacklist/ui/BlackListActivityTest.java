package com.quavatro.cyvozo.business.user.blacklist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import com.quavatro.cyvozo.entity.account.LoginResultModel;
import app.login.UserSessionManager;

/** The blacklist as DMGT.openBlackList opens it: a user blacklisted from his page shows and is taken off by a long press. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    private static final int ME = 20011;
    private static final int OTHER = 20012;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aBlacklistedUserShowsAndALongPressRemovesHim() {
        StartedApp.loggedIn(ME);
        LoginResultModel login = new LoginResultModel();
        login.uid = ME;
        login.session = "s" + ME;
        UserSessionManager.getInstance().login(login);
        UserSessionManager.getInstance().updateUserModel(new UserModel(ME, "me", ""));
        ProfileEndpoints server = (ProfileEndpoints) StandInServer.start().state.get("profile");

        BlackManager.getInstance().pushInBlack(new ArrayList<>(Collections.singletonList(OTHER)), "", null).subscribe();
        assertTrue(StartedApp.waitFor(() -> server.blacklist(ME).contains(OTHER)));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openBlackList(host);
        Intent sent = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(BlackListActivity.class, sent).setup().get();
        ListView list = page.findViewById(R.id.blacklist_listview);
        assertTrue(StartedApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        assertEquals(OTHER, ((UserModel) list.getAdapter().getItem(0)).id);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(StartedApp.waitFor(() -> !server.blacklist(ME).contains(OTHER)));
        assertTrue(StartedApp.waitFor(() -> list.getAdapter().getCount() == 0));
    }
}
