package com.pelvonia.amino.util.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.AudioEndpoints;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.imchat.activity.ChatActivity;

import com.pelvonia.amino.util.route.child.ZhiMaCreditRoute;
import com.pelvonia.amino.webkit.bridge.event.JSZmxyAuthSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RouterCenterTest {
    /**
     * Set by onEvent when the zmxy route posts; stays null until then.
     */
    private JSZmxyAuthSuccessEvent received;

    @Subscribe
    public void onEvent(JSZmxyAuthSuccessEvent event) {
        received = event;
    }

    @Test
    public void aLinkWithoutTheQueryMarkStillReachesTheRouteItsPnameNames() {
        // The route is registered directly, so this test needs no app start.
        RouterCenter.registerRoute(ZhiMaCreditRoute.PNAME, new ZhiMaCreditRoute());
        EventBus.getDefault().register(this);
        try {
            // There is no "?" before pname, yet pname=zmxy and biz_no=42 are still parsed, and the
            // route posts an event whose zmxymap holds biz_no "42".
            String link = "starstar://pname=zmxy&biz_no=42";
            assertTrue(RouterCenter.canHandle(link));
            assertTrue(RouterCenter.parseLinkToDestination(RuntimeEnvironment.getApplication(), link, "web"));
            assertEquals("42", received.zmxymap.get("biz_no"));
        } finally {
            // Unregistering in finally keeps this instance from staying subscribed for later tests
            // when an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aPnameWithoutARouteIsNotHandled() {
        assertFalse(RouterCenter.canHandle("starstar://?pname=nosuchroute"));
        // An https link is expected to return false here, even though its query names pname=zmxy.
        assertFalse(RouterCenter.parseLinkToDestination(RuntimeEnvironment.getApplication(), "https://example.org/?pname=zmxy", "web"));
    }

    /** The routes the app registers once it is ready: a privatemsg link opens the chat with its user and action. */
    @Test
    public void aPrivateMessageLinkOpensTheChatWithItsUserAndAction() {
        // agreed() readies the app, which registers the routes this and the next tests rely on.
        StartedApp.agreed();
        String link = "starstar://?pname=privatemsg&user=10001&action=gift&giftId=7";
        // A plain built Activity serves as the entry; its shadow records each startActivity call.
        Activity entry = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(RouterCenter.parseLinkToDestination(entry, link, "push"));
        Intent chat = shadowOf(entry).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // user=10001 arrives as the int extra user_id, and the -1 default would show a missing
        // extra.
        assertEquals(10001, chat.getIntExtra("user_id", -1));
        // action and giftId are handed on together as the list ["gift", "7"] under route_action.
        assertEquals(Arrays.asList("gift", "7"), chat.getStringArrayListExtra("route_action"));
    }

    /** An audioroom link asks the server for the room and then opens it; a web link opens its url in the web page. */
    @Test
    public void anAudioRoomLinkOpensTheRoomTheServerHoldsAndAWebLinkOpensItsPage() {
        // The server holds room route7 with host 2002 before user 4302 logs in and follows the
        // link.
        AudioEndpoints.of(StandInServer.start()).openRoom("route7", 2002, "host", "room");
        StartedApp.loggedIn(4302);
        Activity entry = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(RouterCenter.parseLinkToDestination(entry, "starstar://?pname=audioroom&audioliveid=route7&share_uid=7", "push"));
        // Opening the room waits for the server lookup, so the intent is peeked without consuming
        // it and then taken on the next line.
        assertTrue(StartedApp.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null));
        assertEquals(AudioRoomActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        assertTrue(RouterCenter.parseLinkToDestination(entry, "starstar://?pname=web&url=https%3A%2F%2F127.0.0.1%2Fpage", "push"));
        Intent web = shadowOf(entry).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://127.0.0.1/page", ((WebKitParam) web.getParcelableExtra("KEY_PARAM")).getUrl());
    }

    /** RouteUtil: each starstar:// screen link (as a push or the entry screen hands it on) opens the screen it names. */
    @Test
    public void eachScreenLinkOpensItsScreen() {
        StandInServer.start();
        StartedApp.loggedIn(1801);
        // Each pair holds a link and the simple class name of the screen it must open; sid and
        // type select different message screens on the same path.
        String[][] links = {
                {"starstar://user/profile?uid=7", "PersonalInfoActivity"},
                {"starstar://user/relation?target_uid=7&tab=1", "UserRelationshipActivity"},
                {"starstar://user/invite/input", "InvitationCodeActivity"},
                {"starstar://user/gift/home", "CoinVcodeActivity"},
                {"starstar://tab/discover", "MainPageActivity"},
                {"starstar://star/detail?sid=37", "StarDetailActivity"},
                {"starstar://star/members?sid=37", "StarMemberActivity"},
                {"starstar://star/message?sid=37", "StarMessageActivity"},
                {"starstar://star/message?type=1", "StarTotalMsgActivity"},
                {"starstar://star/message?type=2", "StarTotalLikeActivity"},
        };
        for (String[] link : links) {
            // A fresh host per link keeps an earlier link's intent from being read for this one.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            RouteUtil.parseIntentUrl(host, link[0]);
            Intent opened = shadowOf(host).getNextStartedActivity();
            // Some routes start their screen through the application rather than the host, so the
            // application's shadow is the fallback.
            if (opened == null) {
                opened = shadowOf(host.getApplication()).getNextStartedActivity();
            }
            String screen = opened.getComponent().getClassName();
            // The link serves as the failure message; the name after the last '.' is compared, so
            // "com.x.PersonalInfoActivity" becomes "PersonalInfoActivity".
            assertEquals(link[0], link[1], screen.substring(screen.lastIndexOf('.') + 1));
        }
    }
}
