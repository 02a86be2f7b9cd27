package com.pelvonia.amino.star.fragment;

import static com.pelvonia.amino.star.activty.StarActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.standin.StarEndpoints;
import com.pelvonia.amino.mainpage.HomeTabManager;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.star.dialog.ChooseFavoriteLabelDialog;
import com.pelvonia.amino.util.storage.StarPrefUtil;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home and mine tabs of the main page, with their data from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /**
     * In Robolectric, MainPageActivity.start only records the intent on the application. The
     * intent is read back from the shadow, and setup() runs the activity through resume so the
     * tab's fragment loads.
     */
    private static MainPageActivity open(int tab) {
        StartedApp.loggedIn(1002);
        Application app = RuntimeEnvironment.getApplication();
        MainPageActivity.start(app, tab);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
    }

    @Test
    public void homeTabShowsTheExpandCardsAndAHeartLikesOne() {
        // install returns the recorder whose likedCards and favoriteLabels the assertions read.
        StarEndpoints stand = StarEndpoints.install(StandInServer.start());
        MainPageActivity page = open(HomeTabManager.TAB_HOME);
        // The wait for the first card's greeting keeps the heart click from landing before the
        // cards have loaded.
        assertTrue(StartedApp.waitFor(() -> shows(page, "你好，我是用户1")));

        page.findViewById(R.id.userHeartView).performClick();
        // The first click likes card 1; the test passes only once the server side records that
        // like.
        assertTrue(StartedApp.waitFor(() -> stand.likedCards.contains(1)));

        // the liked card's heart, near the top of the screen, sends a heart flying
        assertTrue(StartedApp.waitFor(() -> shadowOf(((ImageView) page.findViewById(R.id.userHeartView)).getDrawable())
                .getCreatedFromResId() == R.drawable.icon_favorite_select));
        // After the drawable has switched to icon_favorite_select, a second click on the same
        // heart adds exactly one flying view to heartFlyingLayout.
        ViewGroup hearts = page.findViewById(R.id.heartFlyingLayout);
        page.findViewById(R.id.userHeartView).performClick();
        assertEquals(1, hearts.getChildCount());
    }

    @Test
    public void mineTabShowsTheUserFromTheServer() {
        MainPageActivity page = open(HomeTabManager.TAB_MINE);
        TextView name = page.findViewById(R.id.tv_user_name);
        assertTrue(StartedApp.waitFor(() -> "用户1002".contentEquals(name.getText())));
    }

    @Test
    public void aNewUserPicksThreeFavouriteLabelsOnTheHomeTab() {
        // A value of 1 turns the newbie label dialog on. The last wait expects the flag to read
        // false again once the choice is saved.
        StarPrefUtil.setEnableNewbieFavoriteLabel(1);
        open(HomeTabManager.TAB_HOME);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the dialog shows 500 ms after the tab
        ChooseFavoriteLabelDialog dialog = (ChooseFavoriteLabelDialog) ShadowDialog.getLatestDialog();
        RecyclerView labels = dialog.findViewById(R.id.label_recycle);
        // The labels load asynchronously, so at least three rows must be shown before the first
        // three are clicked.
        assertTrue(StartedApp.waitFor(() -> labels.getChildCount() >= 3));
        for (int i = 0; i < 3; i++) {
            labels.getChildAt(i).performClick();
        }
        // txt_choose_label submits the three selected labels.
        dialog.findViewById(R.id.txt_choose_label).performClick();
        StarEndpoints stand = StarEndpoints.install(StandInServer.start());
        // Both conditions must hold together: the server stores labels under user 1002, and the
        // local newbie flag is cleared.
        assertTrue(StartedApp.waitFor(() -> stand.favoriteLabels.containsKey(1002) && !StarPrefUtil.getEnableNewbieFavoriteLabel()));
        assertEquals(3, stand.favoriteLabels.get(1002).size());
    }
}
