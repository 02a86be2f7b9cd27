package com.quavatro.cyvozo.business.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.SignInEndpoints;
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

    /** An account whose teenager password is set (lock 1 in the verify answer) sees only the teenager screen. */
    @Test
    public void anAccountInTeenagerModeIsSentToTheTeenagerScreen() {
        StandInServer.start().state.put("main.kidLock.1005", "1234");
        StartedApp.loggedIn(1005);
        StartedApp.otherVersionSession(1005);
        try {
            MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(StartedApp.waitFor(() -> MainActivity.teenagerModeOn));
            assertEquals(FakeTeenagerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            MainActivity.teenagerModeOn = false;
        }
    }

    /** The pops in their order: the teenager tip, then the daily sign-in, whose button takes today's gift on the server. */
    @Test
    public void afterTheTeenagerTipTheSignInPopTakesTodaysGift() {
        SignInEndpoints signIn = (SignInEndpoints) StandInServer.start().state.get("signIn");
        StartedApp.loggedIn(1006);
        StartedApp.otherVersionSession(1006);
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = page.getSupportFragmentManager();
        assertTrue(StartedApp.waitFor(() -> shown(fragments, TeenagerTipDialog.class) != null));
        shown(fragments, TeenagerTipDialog.class).requireView().findViewById(R.id.tvBack).performClick();
        assertTrue(StartedApp.waitFor(() -> shown(fragments, SignInCoinDialog.class) != null
                && ((RecyclerView) shown(fragments, SignInCoinDialog.class).requireView().findViewById(R.id.rvSignInGift)).getAdapter().getItemCount() == 7));
        shown(fragments, SignInCoinDialog.class).requireView().findViewById(R.id.tvSubmit).performClick();
        assertTrue(StartedApp.waitFor(() -> shown(fragments, SignInRewardDialog.class) != null));
        assertEquals(1, signIn.daysOf(1006));
    }

    private static Fragment shown(FragmentManager fragments, Class<?> type) {
        for (Fragment fragment : fragments.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }
}
