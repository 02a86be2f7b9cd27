package com.quavatro.cyvozo.common.widget.webkit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.standin.StandInServer;
import com.pelvonia.amino.base.ComponentCenter;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        InKeWebActivity.openLink(app, new WebKitParam("Help", page));
        Intent sent = shadowOf(app).getNextStartedActivity();
        InKeWebActivity screen = Robolectric.buildActivity(InKeWebActivity.class, sent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page));
        // a visitor's link is opened with isLogin=0 (and without the link's own title)
        assertTrue(loaded, loaded.contains("isLogin=0"));
    }
}
