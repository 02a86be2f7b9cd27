package com.quavatro.cyvozo.business.user.account.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.user.blacklist.ui.BlackListActivityTest;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another user's home page as DMGT.openUserHome opens it: it shows the user the server holds. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserHomeActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void showsTheUsersNickname() throws Exception {
        ProfileEndpoints server = BlackListActivityTest.loggedIn(20021);
        server.profile(20022).put("nickname", "远方的星");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openUserHome(host, 20022);
        Activity page = Robolectric.buildActivity(OtherUserHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(StartedApp.waitFor(() -> shows(page.getWindow().getDecorView(), "远方的星")));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
