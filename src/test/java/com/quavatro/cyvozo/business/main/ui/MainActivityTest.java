/*
 * Exercises MainActivity under Robolectric against StandInServer. Each test seeds the server's
 * shared state map with tags, anchors, pops, locks or profiles, then logs in a user id and builds
 * the page. Tabs are fragments tagged main_tab_ plus their index, found through the support
 * FragmentManager and switched by clicking the tab buttons. Loading is asynchronous, so most
 * checks poll with StartedApp.waitFor. Tests that reroute an endpoint or set process-wide flags
 * restore them in finally blocks, and the shown helper finds pop fragments that currently have a
 * view.
 */
package com.quavatro.cyvozo.business.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.ChatEndpoints;
import com.ixvivo.starstar.standin.HttpStandIn;
import com.ixvivo.starstar.standin.ProfileEndpoints;
import com.ixvivo.starstar.standin.SignInEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.imchat.activity.IMChatRoomActivity;
import com.quavatro.cyvozo.business.imchat.fragment.IMChatFragment;
import com.quavatro.cyvozo.business.imchat.view.IMChatListView;
import com.quavatro.cyvozo.business.main.order.fragment.DiscoverFragment;
import com.quavatro.cyvozo.business.main.order.ui.MyOrderCenterActivity;
import com.quavatro.cyvozo.business.main.ui.adapter.CampaignBannerAdapter;
import com.quavatro.cyvozo.business.user.account.ui.view.MineHomeHeadView;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.home.format.HomeHotRefresher;
import app.login.UserSessionManager;

/** The other version's main page as DMGT.openMainDefault sends it: its four tabs, and a tab shows its page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void opensOnHomeAndTheDiscoverTabListsTheSkills() throws Exception {
        StandInServer server = StandInServer.start();
        // The anchor's skill id 5 matches the tag's id, which ties the single anchor to the
        // Singing tag that the discover tab must list.
        server.state.put("main.skillTags", new JSONArray().put(new JSONObject().put("id", 5).put("text", "Singing")));
        server.state.put("main.anchors", new JSONArray().put(new JSONObject().put("user", new JSONObject().put("id", 3001).put("nick", "cat"))
                .put("skill", new JSONObject().put("id", 5)).put("order_num", 2)));
        StartedApp.loggedIn(1001);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openMainDefault only records an intent on the host's shadow; that intent is then used to
        // build the page, so the page runs with exactly the extras the route puts in.
        DMGT.openMainDefault(host);
        MainActivity page = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        // All four tab labels must be present somewhere under the decor view.
        assertTrue(StartedApp.shows(root, "首页") && StartedApp.shows(root, "发现") && StartedApp.shows(root, "消息") && StartedApp.shows(root, "我的"));
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("main_tab_0").isVisible());
        // one home page, though the home tab's check reports it twice
        assertEquals(1, page.getSupportFragmentManager().getFragments().stream().filter(f -> "main_tab_0".equals(f.getTag())).count());

        // The click must add main_tab_1 and hide main_tab_0 rather than remove it, as the isHidden
        // check below requires.
        page.findViewById(R.id.main_tab_discover).performClick();
        assertTrue(StartedApp.waitFor(() -> {
            Fragment discover = page.getSupportFragmentManager().findFragmentByTag("main_tab_1");
            return discover instanceof DiscoverFragment && discover.isVisible();
        }));
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("main_tab_0").isHidden());
        // The skill list loads after the fragment becomes visible, so a second wait is needed for
        // its text.
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(page.getSupportFragmentManager().findFragmentByTag("main_tab_1").requireView(), "Singing")));
    }

    /** The chat tab lists the user's conversations, and a tap on one opens its chat. */
    @Test
    public void aConversationTappedInTheChatTabOpensItsChat() {
        // The message from 3301 to 1010 is delivered before user 1010 logs in, so a conversation
        // already exists when the chat list first loads.
        ChatEndpoints.of(StandInServer.start()).deliverText(3301, 1010, "hi");
        StartedApp.loggedIn(1010);
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        page.findViewById(R.id.main_tab_chat).performClick();
        // A one-element array lets the waitFor lambda hand the found list out, since a lambda can
        // only capture effectively final locals.
        IMChatListView[] list = new IMChatListView[1];
        assertTrue(StartedApp.waitFor(() -> {
            Fragment chat = page.getSupportFragmentManager().findFragmentByTag("main_tab_2");
            list[0] = chat != null && chat.getView() != null ? ((IMChatFragment) chat).chatView.listView : null;
            // Adapter position getHeaderCount() is the first row after the headers, that is, the
            // first conversation; with one header it is position 1.
            return list[0] != null && list[0].recyclerView.findViewHolderForAdapterPosition(list[0].adapter.getHeaderCount()) != null;
        }));
        // The tap goes to a view holder the wait above has already found bound at that position.
        list[0].recyclerView.findViewHolderForAdapterPosition(list[0].adapter.getHeaderCount()).itemView.performClick();
        assertEquals(IMChatRoomActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home's first tab (link/room_all's tags) holds the notes row, which shows the notes' tags. */
    @Test
    public void theHomeShowsTheNotesTags() throws Exception {
        StandInServer server = StandInServer.start();
        // roomTags gives the home its first tab; noteTags fills the notes row inside that tab,
        // whose "Night notes" label is waited for.
        server.state.put("main.roomTags", new JSONArray().put(new JSONObject().put("tagid", 1).put("tag_name", "Hot")));
        server.state.put("main.noteTags", new JSONArray().put(new JSONObject().put("tag_id", 4).put("tag_name", "Night notes")));
        StartedApp.loggedIn(1009);
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(page.getSupportFragmentManager().findFragmentByTag("main_tab_0").requireView(), "Night notes")));
    }

    /** While the home has no tabs, its auto refresh asks for them every 10 s, also after an ask fails, so tabs added later show. */
    @Test
    public void theHomesAutoRefreshKeepsAskingForTabsAfterAFailedAsk() throws Exception {
        StandInServer server = StandInServer.start();
        // Without room tags the home starts with no tabs, which is the state in which its auto
        // refresh keeps asking.
        server.state.remove("main.roomTags");
        // The original handler is kept so it can answer the passed-through requests and be put
        // back in finally.
        HttpStandIn.Endpoint roomAll = server.http.endpoint("/api/link/room_all");
        AtomicInteger tabAsks = new AtomicInteger();
        AtomicInteger liveAsks = new AtomicInteger();
        // needtag=1 marks a tab ask and anything else a live list ask. Tab ask 1 comes from the
        // page's own load and tab ask 2 is the timer's first, which gets the error answer.
        server.route("/api/link/room_all", request -> {
            if (!"1".equals(request.param("needtag"))) {
                liveAsks.incrementAndGet();
            } else if (tabAsks.incrementAndGet() == 2) {
                return new JSONObject().put("dm_error", 500).put("error_msg", "busy"); // the timer's first ask fails
            }
            return roomAll.handle(request);
        });
        try {
            StartedApp.loggedIn(1011);
            MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The clock is moved only after the live list was asked for and the refresher reports
            // its timer started; otherwise the 10 s idle could pass before any timer exists.
            assertTrue(StartedApp.waitFor(() -> liveAsks.get() > 0 && HomeHotRefresher.Companion.getAutoRefreshStarted()));
            // Advancing the main looper by 10 s fires the timer once, giving tab ask 2, which
            // fails.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertTrue(StartedApp.waitFor(() -> tabAsks.get() == 2));
            // Tags appear only now, so the next 10 s step, tab ask 3, must still happen after the
            // failure and bring them.
            server.state.put("main.roomTags", new JSONArray().put(new JSONObject().put("tagid", 1).put("tag_name", "Hot")));
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertTrue(StartedApp.waitFor(() -> StartedApp.shows(page.getSupportFragmentManager().findFragmentByTag("main_tab_0").requireView(), "Hot")));
        } finally {
            // Restoring the route and clearing the tags keeps the failing handler and this state
            // from reaching later tests on the same server.
            server.route("/api/link/room_all", roomAll);
            server.state.remove("main.roomTags");
        }
    }

    /** An account whose teenager password is set (lock 1 in the verify answer) sees only the teenager screen. */
    @Test
    public void anAccountInTeenagerModeIsSentToTheTeenagerScreen() {
        // A stored password for 1005 makes the server's verify answer report the lock.
        StandInServer.start().state.put("main.kidLock.1005", "1234");
        StartedApp.loggedIn(1005);
        try {
            MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
            // teenagerModeOn is static and shared across tests, so finally clears it again.
            assertTrue(StartedApp.waitFor(() -> MainActivity.teenagerModeOn));
            assertEquals(FakeTeenagerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            MainActivity.teenagerModeOn = false;
        }
    }

    /** The pops in their order: the teenager tip, then the daily sign-in, whose button takes today's gift on the server. */
    @Test
    public void afterTheTeenagerTipTheSignInPopTakesTodaysGift() {
        // The sign-in endpoints object sits in the server state under "signIn" and counts sign-in
        // days per user, read at the end.
        SignInEndpoints signIn = (SignInEndpoints) StandInServer.start().state.get("signIn");
        StartedApp.loggedIn(1006);
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = page.getSupportFragmentManager();
        assertTrue(StartedApp.waitFor(() -> shown(fragments, TeenagerTipDialog.class) != null));
        // The sign-in pop only follows once the tip is closed through its tvBack button.
        shown(fragments, TeenagerTipDialog.class).requireView().findViewById(R.id.tvBack).performClick();
        assertTrue(StartedApp.waitFor(() -> shown(fragments, SignInCoinDialog.class) != null
                && ((RecyclerView) shown(fragments, SignInCoinDialog.class).requireView().findViewById(R.id.rvSignInGift)).getAdapter().getItemCount() == 7));
        shown(fragments, SignInCoinDialog.class).requireView().findViewById(R.id.tvSubmit).performClick();
        assertTrue(StartedApp.waitFor(() -> shown(fragments, SignInRewardDialog.class) != null));
        // One counted day for 1006 shows that the submit reached the server, not only that the
        // reward pop opened.
        assertEquals(1, signIn.daysOf(1006));
    }

    /** The sign-in's task list: the mine tab's task entry shows while the task center is open and opens its page. */
    @Test
    public void theMineTabsTaskEntryOpensTheTaskCenterPage() {
        StartedApp.loggedIn(1008);
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        page.findViewById(R.id.main_tab_mine).performClick();
        // The task entry may not exist until the mine fragment inflates, and may stay hidden until
        // the task center state arrives, so both conditions are polled.
        assertTrue(StartedApp.waitFor(() -> page.findViewById(R.id.btn_my_task_center) != null
                && page.findViewById(R.id.btn_my_task_center).getVisibility() == View.VISIBLE));
        page.findViewById(R.id.btn_my_task_center).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(InKeWebActivity.class.getName(), web.getComponent().getClassName());
        // The page address must begin with the server base, the task page path and this user's
        // uid.
        assertTrue(((WebKitParam) web.getSerializableExtra("WEBKIT_PARAMS")).getUrl().startsWith(StandInServer.start().baseUrl() + "/web/task.html?uid=1008"));
    }

    /** An account without a portrait, logged in after another, gets the default portrait in the mine tab, not the other's. */
    @Test
    public void theMineTabDropsTheLastAccountsPortraitForOneWithout() throws Exception {
        // User 1009 gets a real portrait address, so the first login shows a portrait that the
        // later account must not inherit.
        String portrait = StandInServer.start().baseUrl() + "/portrait/1009.png";
        ((ProfileEndpoints) StandInServer.start().state.get("profile")).profile(1009).put("avatar", portrait);
        StartedApp.loggedIn(1009);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_mine).performClick();
        assertTrue(StartedApp.waitFor(() -> main.get().findViewById(R.id.user_head) != null));
        MineHomeHeadView head = main.get().findViewById(R.id.user_head);
        // The portrait view's tag is checked for the URL-encoded form of that address.
        String shown = URLEncoder.encode(portrait, StandardCharsets.UTF_8);
        assertTrue(StartedApp.waitFor(() -> String.valueOf(head.userHeadView.portraitView.getTag()).contains(shown)));
        // logged out in the settings, then logged in as another account, and back on the main page
        main.pause();
        // Pause, logout, login and resume on the same controller reuse the same page and header
        // view, so the header must refresh in place.
        UserSessionManager.getInstance().logout();
        StartedApp.loggedIn(1010);
        main.resume();
        // Seeing 1010's default nick proves the header reloaded on resume; the tag must then no
        // longer hold 1009's portrait address.
        assertTrue(StartedApp.waitFor(() -> StartedApp.shows(head, "用户1010")));
        assertFalse(String.valueOf(head.userHeadView.portraitView.getTag()).contains(shown));
    }

    /**
     * An open campaign (the feature switch that CyvozoLauncher.waitForSwitchConfig loads; the launcher itself
     * cannot start here) ends the main page's pops with the server's banners.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void anOpenCampaignEndsThePopsWithTheServersBanners() throws Exception {
        StandInServer server = StandInServer.start();
        ((Map<String, Object>) server.state.computeIfAbsent("appconfig.raw", k -> new ConcurrentHashMap<String, Object>()))
                .put("ss_feature_switch", new JSONObject().put("isCampaignOpen", true));
        // Two pops: id 11 links to the order center by app link, and id 12 links to a web page.
        server.state.put("main.popups", new JSONArray()
                .put(new JSONObject().put("id", 11).put("pic", server.baseUrl() + "/p11.png").put("jump_url", "meetlive://pname=homeordercenter&tab=1"))
                .put(new JSONObject().put("id", 12).put("pic", server.baseUrl() + "/p12.png").put("jump_url", server.baseUrl() + "/web/b.html")));
        StartedApp.loggedIn(1007);
        try {
            // The switch is loaded and waited on before the page is built, so the flag is already
            // set when the page creates its pops.
            SwitchConfigManager.INSTANCE.loadFeatureSwitch().subscribe();
            assertTrue(StartedApp.waitFor(SwitchConfigManager::isCampaignOpen));
            MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
            FragmentManager fragments = page.getSupportFragmentManager();
            assertTrue(StartedApp.waitFor(() -> shown(fragments, TeenagerTipDialog.class) != null));
            shown(fragments, TeenagerTipDialog.class).requireView().findViewById(R.id.tvBack).performClick();
            assertTrue(StartedApp.waitFor(() -> shown(fragments, SignInCoinDialog.class) != null));
            // ivClose closes the sign-in pop without signing in, after which the banner pop is
            // expected.
            shown(fragments, SignInCoinDialog.class).requireView().findViewById(R.id.ivClose).performClick();
            assertTrue(StartedApp.waitFor(() -> shown(fragments, CampaignBannerDialog.class) != null
                    && ((ViewPager2) shown(fragments, CampaignBannerDialog.class).requireView().findViewById(R.id.viewPager)).getAdapter().getItemCount() > 0));
            CampaignBannerAdapter banners = (CampaignBannerAdapter) ((ViewPager2) shown(fragments, CampaignBannerDialog.class)
                    .requireView().findViewById(R.id.viewPager)).getAdapter();
            assertEquals(2, banners.getItems().size());
            // The adapter keeps the server's order, so index 1 is the banner with id 12.
            assertEquals(12, banners.getItems().get(1).getId());
            // the page shown first (the middle of the loop) is the first banner; a tap follows its link and closes the pop
            RecyclerView pages = (RecyclerView) ((ViewPager2) shown(fragments, CampaignBannerDialog.class).requireView()
                    .findViewById(R.id.viewPager)).getChildAt(0);
            // The pager's inner RecyclerView lays out its pages only after a pass, so a child is
            // waited for before the tap.
            assertTrue(StartedApp.waitFor(() -> pages.getChildCount() > 0));
            pages.getChildAt(0).performClick();
            // Banner 11's link, pname=homeordercenter, must lead to MyOrderCenterActivity.
            assertEquals(MyOrderCenterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertTrue(StartedApp.waitFor(() -> shown(fragments, CampaignBannerDialog.class) == null));
        } finally {
            SwitchConfigManager.INSTANCE.setCampaignOpen(false); // the switch is process-wide
        }
    }

    /**
     * Returns the first fragment of the given type that is added and has a view, or null. A
     * fragment still listed but detached or without a view counts as not shown, which the final
     * closing check relies on.
     */
    private static Fragment shown(FragmentManager fragments, Class<?> type) {
        for (Fragment fragment : fragments.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }
}
