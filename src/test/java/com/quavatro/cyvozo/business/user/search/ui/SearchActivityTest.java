/*
 * Robolectric tests of the user search, opened through DMGT.openSearchWithSource from the
 * application context, so the started intent is read from the application's shadow. A nickname is
 * typed and the keyboard's search action is sent. The tests then move the ViewPager to its second
 * page and advance the main looper in 20 ms steps until the results show the seeded user. The
 * first test taps that user's row and checks that OtherUserHomeActivity is started with the user's
 * id. The second test searches again while the same page is showing and checks the new keyword's
 * user appears.
 */
package com.quavatro.cyvozo.business.user.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The user search as the hall's search button opens it: a typed nickname lists the user, and a tap opens the user's home. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aTypedNicknameListsTheUserAndATapOpensTheirHome() throws Exception {
        // 7100 searches, and 7101 is the user he should find by the nickname seeded next.
        StartedApp.loggedIn(7100);
        ((ProfileEndpoints) StandInServer.start().state.get("profile")).profile(7101).put("nickname", "seeker");
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application rather than an activity, so the next started activity is
        // read from the application's shadow.
        DMGT.openSearchWithSource(app, "", "hall");
        Intent sent = shadowOf(app).getNextStartedActivity();
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, sent).setup().get();

        EditText edit = page.findViewById(R.id.edit);
        edit.setText("seeker");
        // Sends the keyboard's search action, as a tap on the soft keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Moves the looper clock 500 ms so tasks posted with a delay run before the pager is
        // looked for.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The pager is looked up again on each poll, since it exists only once the search results
        // have come in.
        assertTrue(StartedApp.waitFor(() -> page.findViewById(R.id.recent_pager) != null));
        ((ViewPager) page.findViewById(R.id.recent_pager)).setCurrentItem(1);
        // Results are looked for inside search_container once the pager shows its second page.
        View results = page.findViewById(R.id.search_container);
        // Frames (the list's layout) run only as the looper's clock moves on.
        assertTrue(StartedApp.waitFor(() -> {
            // Each poll moves the clock another 20 ms, so the results frame gets a chance to run.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return StartedApp.shows(results, "seeker");
        }));

        // Walks up from the nickname view to the first ancestor with a click listener, which is
        // the clickable row.
        View name = page.findViewById(R.id.tv_username);
        View item = name;
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherUserHomeActivity.class.getName(), opened.getComponent().getClassName());
        // The user's id is passed as the "user_id" extra; 0 is only the default for when the extra
        // is missing.
        assertEquals(7101, opened.getIntExtra("user_id", 0));
    }

    /** A second search while the users tab is shown lists the new keyword's user there. */
    @Test
    public void aNewKeywordRefreshesTheUsersTabShown() throws Exception {
        StartedApp.loggedIn(7110);
        ProfileEndpoints profiles = (ProfileEndpoints) StandInServer.start().state.get("profile");
        // Two users whose nicknames each match only one of the two keywords.
        profiles.profile(7111).put("nickname", "first one");
        profiles.profile(7112).put("nickname", "second one");
        Application app = RuntimeEnvironment.getApplication();
        DMGT.openSearchWithSource(app, "", "hall");
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        EditText edit = page.findViewById(R.id.edit);
        edit.setText("first");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(StartedApp.waitFor(() -> page.findViewById(R.id.recent_pager) != null));
        ((ViewPager) page.findViewById(R.id.recent_pager)).setCurrentItem(1);
        View results = page.findViewById(R.id.search_container);
        assertTrue(StartedApp.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return StartedApp.shows(results, "first one");
        }));

        // No 500 ms idle follows this search: the polling loop below advances the clock in 20 ms
        // steps instead.
        edit.setText("second");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(StartedApp.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return StartedApp.shows(results, "second one");
        }));
    }
}
