/*
 * Opens the web screen the way links do, through InKeWebActivity.openLink, then builds the
 * activity from the intent that call started. The first test checks the URL the WebView loads; the
 * other two drive the page's starJs JavaScript bridge by reflection, calling sendInkeNativeInfo
 * with a JSON action and idling the main looper so work posted by the bridge runs before anything
 * is checked.
 */
package com.quavatro.cyvozo.common.widget.webkit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.ixvivo.starstar.wxapi.WXPayEntryActivityTest;
import com.cyvozo.gift.prinolia.delegate.PrinoLiaViewTest;
import com.pelvonia.amino.base.ComponentCenter;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.webkit.share.UrlShareDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import app.login.UserSessionManager;

/** The web screen as links open it (WebPageHandler): the stand-in page loads. */
@RunWith(RobolectricTestRunner.class)
public class InKeWebActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aVisitorsLinkOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentCenter.onAppReady(app);
        String page = StandInServer.start().baseUrl() + "/web/page.html";
        // The intent openLink starts is read back from the application's shadow and used to build
        // the screen, so the test decides when the activity is created.
        InKeWebActivity.openLink(app, new WebKitParam("Help", page));
        Intent sent = shadowOf(app).getNextStartedActivity();
        InKeWebActivity screen = Robolectric.buildActivity(InKeWebActivity.class, sent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // startsWith rather than equals, because a query is appended to the link, as the next
        // check shows.
        assertTrue(loaded, loaded.startsWith(page));
        // a visitor's link is opened with isLogin=0 (and without the link's own title)
        assertTrue(loaded, loaded.contains("isLogin=0"));
    }

    /** The page asks to share itself: the share sheet opens, and WeChat (not installed here) is told to the user and to the page. */
    @Test
    public void aPageSharedToWeChatWithoutWeChatTellsTheUserAndThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentCenter.onAppReady(app);
        InKeWebActivity.openLink(app, new WebKitParam("Help", StandInServer.start().baseUrl() + "/web/page.html"));
        InKeWebActivity screen = Robolectric.buildActivity(InKeWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        Object bridge = shadowOf(web).getJavascriptInterface("starJs");
        Method send = bridge.getClass().getMethod("sendInkeNativeInfo", String.class);
        // getMethod finds the public method, but the bridge's class may not itself be public;
        // setAccessible lets the reflective call through either way.
        send.setAccessible(true);
        send.invoke(bridge, "{\"action\":\"shareUrl\",\"data\":{\"title\":\"Help\",\"summary\":\"the help page\",\"imageUrl\":\"http://127.0.0.1/icon.png\",\"targetUrl\":\"http://127.0.0.1/page\"}}");
        // Idling runs what the bridge posted, so the share sheet is already showing when
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        UrlShareDialog sheet = (UrlShareDialog) ShadowDialog.getLatestDialog();
        // The WeChat item is found by its label text, and its parent holds the clickable share
        // item view.
        View weChat = (View) PrinoLiaViewTest.find(sheet.shareView, "微信").getParent();
        weChat.findViewById(R.id.ll_room_share_item).performClick();
        assertTrue(WXPayEntryActivityTest.toastSays(screen.getString(R.string.a4y)));
        // The page learns of the failure through a URL the WebView loads, whose payload includes
        // result 0 and platform wechat.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("\"result\":0,\"platform\":\"wechat\""));
    }

    /** A visitor's page asks for a login and is closed before it: the user's later login leaves the closed page alone. */
    @Test
    public void aLoginAfterTheAskingPageClosedLeavesThatPageAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentCenter.onAppReady(app);
        String page = StandInServer.start().baseUrl() + "/web/page.html";
        InKeWebActivity.openLink(app, new WebKitParam("Help", page));
        ActivityController<InKeWebActivity> controller = Robolectric.buildActivity(InKeWebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Object bridge = shadowOf((WebView) controller.get().findViewById(R.id.webview)).getJavascriptInterface("starJs");
        Method send = bridge.getClass().getMethod("sendInkeNativeInfo", String.class);
        send.setAccessible(true);
        // The page asks for a login, naming its own URL with isLogin=0 in the data.
        send.invoke(bridge, "{\"action\":\"webNeedLogin\",\"data\":{\"url\":\"" + page + "?isLogin=0\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is paused, stopped and destroyed before the login, so any reaction to the
        // login meets a page that is gone.
        controller.pause().stop().destroy();
        try {
            // The test asserts nothing: it passes as long as logging in after the page is
            // destroyed throws nothing; the finally logs out so later tests start logged out.
            StartedApp.loggedIn(39001);
        } finally {
            UserSessionManager.getInstance().logout();
        }
    }
}
