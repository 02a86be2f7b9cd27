package com.pelvonia.amino.mainpage;

import com.ixvivo.starstar.StartedApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.star.fragment.MineFragment;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.imchat.fragment.TabMessageFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The main page as the splash opens it for a logged-in user: tabs, and the unread count from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /** As MainPageActivity.start(context, tab) sends it. */
    private MainPageActivity open(int tab) {
        StartedApp.loggedIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        MainPageActivity.start(app, tab);
        // Read from the application's shadow, because start was called with the application as its
        // context.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() runs the lifecycle through resume, so the first tab's fragment can be found by
        // its tag right away.
        return Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnTheTabItIsSentToWithThatTabSelected() {
        MainPageActivity page = open(HomeTabManager.TAB_CONVERSATION);

        assertTrue(page.getSupportFragmentManager().findFragmentByTag(HomeTabManager.FragmentTag.TAG_CONVERSATION) instanceof TabMessageFragment);
        assertTrue(page.findViewById(R.id.tv_chat).isSelected());
        assertTrue(!page.findViewById(R.id.tv_home).isSelected());
        // Opening on the conversation tab leaves no fragment under the home tag.
        assertNull(page.getSupportFragmentManager().findFragmentByTag(HomeTabManager.FragmentTag.TAG_HOME));
    }

    /** A tap on a tab shows its fragment and hides the one shown before, which is kept. */
    @Test
    public void tappingATabShowsItsFragmentAndHidesTheLastOne() {
        MainPageActivity page = open(HomeTabManager.TAB_HOME);
        FragmentManager fragments = page.getSupportFragmentManager();
        // Kept so the test can later check that the same instance comes back, not a new one.
        Fragment home = fragments.findFragmentByTag(HomeTabManager.FragmentTag.TAG_HOME);

        page.findViewById(R.id.rl_mine).performClick();
        assertTrue(fragments.findFragmentByTag(HomeTabManager.FragmentTag.TAG_MINE) instanceof MineFragment);
        // Both must hold at once: the mine fragment visible and the home one hidden rather than
        // removed.
        assertTrue(fragments.findFragmentByTag(HomeTabManager.FragmentTag.TAG_MINE).isVisible() && home.isHidden());
        assertTrue(page.findViewById(R.id.tv_mine).isSelected() && !page.findViewById(R.id.tv_home).isSelected());

        shadowOf(Looper.getMainLooper()).idle(); // the tabs take one tap a frame
        page.findViewById(R.id.rl_home).performClick();
        // Reference equality shows the hidden home fragment was shown again, not rebuilt.
        assertTrue(fragments.findFragmentByTag(HomeTabManager.FragmentTag.TAG_HOME) == home && home.isVisible());
        assertTrue(fragments.findFragmentByTag(HomeTabManager.FragmentTag.TAG_MINE).isHidden());
    }

    @Test
    public void unreadNotificationCountFromTheServerShowsOnTheRedDot() {
        StandInServer.start().state.put("main.notifyNum", 120);
        MainPageActivity page = open(HomeTabManager.TAB_CONVERSATION);
        TextView dot = page.findViewById(R.id.tv_red_dot);
        StartedApp.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // 120 does not fit in two digits, so the dot shows the capped text "99+" instead of the
        // count.
        assertEquals("99+", dot.getText().toString());
    }
}
