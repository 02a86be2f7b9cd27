/*
 * Robolectric tests that seed StandInServer's state, open the home's broadcast wall, notes and
 * recommend activities, and check what their windows show. Each test logs a user in with
 * StartedApp.loggedIn and gets the server from StandInServer.start(). It writes JSON under keys
 * such as "main.radio" or "main.notes" before the page is built. Then it polls with
 * StartedApp.waitFor until the expected text appears. HomeNotesActivity is built only after
 * HomeHotViewModel has filled NotesTagCache. The super-admin test clears HttpCache at its start
 * and again at its end, so its cached super check does not leak into other tests.
 */
package com.quavatro.cyvozo.business.main.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.RoomEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.network.cache.HttpCache;
import com.quavatro.cyvozo.business.main.home.ui.viewmodel.HomeHotViewModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.home.broadcast.NotesTagCache;
import app.ui.swipeback.event.EmptyEventListener;

/** The home's second pages: the broadcast wall, the notes and the recommended rooms, as the home opens them. */
@RunWith(RobolectricTestRunner.class)
public class HomeSecondPagesTest {

    /**
     * Starts StandInServer once before any test in the class; each test calls start() again to get
     * the server whose state it seeds.
     */
    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    /** Whether the page shows text once a frame has been drawn. */
    private static boolean shows(Activity page, String text) {
        // Runs main-looper work posted in the next 20 ms, so layout and adapter updates land
        // before the view tree is searched; inside a waitFor predicate this advances the page on
        // every poll.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // Searches only the activity's decor view, so a dialog, which has its own window, is not
        // covered; the rule check below searches the dialog's decor view instead.
        return StartedApp.shows(page.getWindow().getDecorView(), text);
    }

    @Test
    public void theBroadcastWallShowsTheBroadcastsAndItsRule() throws Exception {
        // The user must be logged in before the page is built, since the page's requests are made
        // as this user.
        StartedApp.loggedIn(1001);
        StandInServer s = StandInServer.start();
        // One broadcast in which cat sends dan 3 roses; the test waits until both names show.
        s.state.put("main.radio", new JSONArray().put(new JSONObject().put("time_key", 1).put("sender_name", "cat")
                .put("recver_name", "dan").put("gift_name", "rose").put("gift_num", 3)));
        // The rule text is what the dialog opened by btn_show_declare must show.
        s.state.put("main.radioRule", "one broadcast a gift");
        Application app = RuntimeEnvironment.getApplication();
        // As HomeBulletinBoardView's "more" opens it.
        HomeBroadCastActivity page = Robolectric.buildActivity(HomeBroadCastActivity.class,
                new Intent(app, HomeBroadCastActivity.class)).setup().get();
        assertTrue(StartedApp.waitFor(() -> shows(page, "cat") && shows(page, "dan")));

        // Opens the rule dialog, which is checked through ShadowDialog.getLatestDialog().
        page.findViewById(R.id.btn_show_declare).performClick();
        // The predicate also checks for null, because the dialog may not exist yet on the first
        // polls.
        assertTrue(StartedApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && StartedApp.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "one broadcast a gift")));
    }

    @Test
    public void anEmptyBroadcastWallShowsABroadcastSentLater() throws Exception {
        StartedApp.loggedIn(1001);
        StandInServer s = StandInServer.start();
        // Starts with no broadcasts, so the page first shows the text of R.string.dn.
        s.state.put("main.radio", new JSONArray());
        Application app = RuntimeEnvironment.getApplication();
        HomeBroadCastActivity page = Robolectric.buildActivity(HomeBroadCastActivity.class,
                new Intent(app, HomeBroadCastActivity.class)).setup().get();
        assertTrue(StartedApp.waitFor(() -> shows(page, page.getString(R.string.dn))));

        // Replaces the server's list after the page has loaded without rebuilding the page, so eve
        // can only appear if the page asks the server again by itself.
        s.state.put("main.radio", new JSONArray().put(new JSONObject().put("time_key", 5).put("sender_name", "eve")
                .put("recver_name", "fay").put("gift_name", "rose").put("gift_num", 1)));
        assertTrue(StartedApp.waitFor(() -> shows(page, "eve")));
    }

    @Test
    public void theNotesPageShowsTheNotesOfTheTagAskedFor() throws Exception {
        StartedApp.loggedIn(1001);
        StandInServer s = StandInServer.start();
        // Two tags, ids 1 and 2; each note below carries the tag_id of the tag it belongs to.
        s.state.put("main.noteTags", new JSONArray().put(new JSONObject().put("tag_id", 1).put("tag_name", "chat"))
                .put(new JSONObject().put("tag_id", 2).put("tag_name", "sing")));
        s.state.put("main.notes", new JSONArray().put(new JSONObject().put("id", 1).put("tag_id", 1).put("des", "hello all"))
                .put(new JSONObject().put("id", 2).put("tag_id", 2).put("des", "come sing")));
        // The home's view model caches the tags before its notes row can open the page.
        new HomeHotViewModel(new EmptyEventListener()).getNoteTags();
        // Waits until the cache holds the tags, because the page is built right after and reads
        // them from NotesTagCache.
        assertTrue(StartedApp.waitFor(() -> NotesTagCache.getInstance().hasTags()));
        Application app = RuntimeEnvironment.getApplication();
        // pager_index 1 asks for the second tag, "sing", so its note "come sing" must show and the
        // pager's current item must be 1.
        HomeNotesActivity page = Robolectric.buildActivity(HomeNotesActivity.class,
                new Intent(app, HomeNotesActivity.class).putExtra("pager_index", 1)).setup().get();

        assertTrue(StartedApp.waitFor(() -> shows(page, "come sing")));
        // Both tag names show on the page besides the note.
        assertTrue(shows(page, "chat") && shows(page, "sing"));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.view_pager_notes)).getCurrentItem());
    }

    @Test
    public void aSuperAdminsManageButtonOnANoteHandsItsWholeTextToThePage() throws Exception {
        // User 3071 is logged in and then made a super admin, so the note's super_admin_btn
        // becomes visible.
        StartedApp.loggedIn(3071);
        StandInServer s = StandInServer.start();
        RoomEndpoints.of(s).addSuperAdmin(3071);
        HttpCache.clear(); // the super check is cached by its URL alone
        s.state.put("main.noteTags", new JSONArray().put(new JSONObject().put("tag_id", 1).put("tag_name", "chat"))
                .put(new JSONObject().put("tag_id", 2).put("tag_name", "sing")));
        // The note's text contains "&" and spaces, to check that the text is encoded whole into
        // the opened URL.
        s.state.put("main.notes", new JSONArray().put(new JSONObject().put("id", 1).put("tag_id", 1).put("uid", 2002)
                .put("liveid", "7").put("des", "sing & dance")));
        new HomeHotViewModel(new EmptyEventListener()).getNoteTags();
        assertTrue(StartedApp.waitFor(() -> NotesTagCache.getInstance().hasTags()));
        Application app = RuntimeEnvironment.getApplication();
        HomeNotesActivity page = Robolectric.buildActivity(HomeNotesActivity.class,
                new Intent(app, HomeNotesActivity.class).putExtra("pager_index", 0)).setup().get();
        // The button is only checked once the note text shows, which means its row is bound.
        assertTrue(StartedApp.waitFor(() -> shows(page, "sing & dance")
                && page.findViewById(R.id.super_admin_btn).getVisibility() == View.VISIBLE));

        page.findViewById(R.id.super_admin_btn).performClick();
        // The click starts an activity whose intent carries a WebKitParam under "WEBKIT_PARAMS";
        // the shadow hands back that intent without starting it.
        WebKitParam opened = (WebKitParam) shadowOf(page).getNextStartedActivity().getSerializableExtra("WEBKIT_PARAMS");
        // The whole note text must sit percent-encoded between two ampersands: "sing & dance"
        // becomes "sing%20%26%20dance". A raw "&" would cut the content parameter at "sing ".
        assertTrue(opened.getUrl(), opened.getUrl().contains("&content=sing%20%26%20dance&"));
        HttpCache.clear(); // this user's answer stays with this test
    }

    @Test
    public void theRecommendPageListsTheOpenRooms() {
        StartedApp.loggedIn(1001);
        // Opens room rec1, hosted by user 3001 named cat and titled "Evening songs", which the
        // recommend page must list.
        AudioEndpoints.of(StandInServer.start()).openRoom("rec1", 3001, "cat", "Evening songs");
        // A bare host activity from which the route starts the page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is built from the intent this call started, so the test covers the route's own
        // intent and extras.
        DMGT.openHomeRecommend(host);
        HomeRecommendActivity page = Robolectric.buildActivity(HomeRecommendActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(StartedApp.waitFor(() -> shows(page, "Evening songs")));
    }
}
