package com.quavatro.cyvozo.business.main.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.main.order.fragment.DiscoverFragment;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The other version's main page as DMGT.openMainDefault sends it: its four tabs, and a tab shows its page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void opensOnHomeAndTheDiscoverTabShowsItsPage() {
        StartedApp.loggedIn(1001);
        StartedApp.otherVersionSession(1001);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DMGT.openMainDefault(host);
        MainActivity page = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(StartedApp.shows(root, "首页") && StartedApp.shows(root, "发现") && StartedApp.shows(root, "消息") && StartedApp.shows(root, "我的"));
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("main_tab_0").isVisible());

        page.findViewById(R.id.main_tab_discover).performClick();
        assertTrue(StartedApp.waitFor(() -> {
            Fragment discover = page.getSupportFragmentManager().findFragmentByTag("main_tab_1");
            return discover instanceof DiscoverFragment && discover.isVisible();
        }));
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("main_tab_0").isHidden());
    }
}
