/*
 * Robolectric test of the blacklist and, in loggedIn, the login step that the other user-page
 * tests in this package tree share. The test puts OTHER on ME's blacklist through BlackManager and
 * waits for the StandInServer to record it. It then walks the same route the program takes, from
 * the user settings to BlackListActivity, and checks that the list shows that one user. A long
 * press followed by the confirm button takes OTHER off both the server's list and the page's
 * adapter.
 */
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
import com.quavatro.cyvozo.business.user.account.ui.UserSettingActivity;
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

/** The blacklist as the user settings open it (DMGT.openBlackList): a user blacklisted from his page shows and is taken off by a long press. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    /**
     * The logged-in user and the user he blacklists. Their uids, 20011 and 20012, differ from
     * those the other test classes use.
     */
    private static final int ME = 20011;
    private static final int OTHER = 20012;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /** uid logged in (the start's login fills both versions' sessions), and the stand-in's profiles. */
    public static ProfileEndpoints loggedIn(int uid) {
        // StartedApp.loggedIn does the login. The returned ProfileEndpoints is read from the
        // server's state map under "profile", where callers seed profiles and read blacklists and
        // follows.
        StartedApp.loggedIn(uid);
        return (ProfileEndpoints) StandInServer.start().state.get("profile");
    }

    @Test
    public void aBlacklistedUserShowsAndALongPressRemovesHim() {
        ProfileEndpoints server = loggedIn(ME);

        // The uid is wrapped in an ArrayList, the list type pushInBlack takes. subscribe() starts
        // the request, and the server is polled for the result.
        BlackManager.getInstance().pushInBlack(new ArrayList<>(Collections.singletonList(OTHER)), "", null).subscribe();
        assertTrue(StartedApp.waitFor(() -> server.blacklist(ME).contains(OTHER)));

        // the mine page's settings row opens the user settings, whose blacklist row opens the list
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openUserSettings(host);
        Activity settings = Robolectric.buildActivity(UserSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The blacklist row of the settings must start BlackListActivity, and its intent is used
        // to build the page.
        settings.findViewById(R.id.black_list).performClick();
        Intent sent = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), sent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(BlackListActivity.class, sent).setup().get();
        ListView list = page.findViewById(R.id.blacklist_listview);
        // The adapter can still be null while the list loads, so that is checked before its count.
        assertTrue(StartedApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        assertEquals(OTHER, ((UserModel) list.getAdapter().getItem(0)).id);

        // The long-click listener is called directly at position 0, with no row view passed in.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Runs the main-looper tasks the confirm click posted before the server and adapter are
        // polled.
        ShadowLooper.idleMainLooper();
        assertTrue(StartedApp.waitFor(() -> !server.blacklist(ME).contains(OTHER)));
        assertTrue(StartedApp.waitFor(() -> list.getAdapter().getCount() == 0));
    }
}
