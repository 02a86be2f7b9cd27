package com.quavatro.cyvozo.common.widget.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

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

/** The web screen as links open it (WebPageHandler): the page of the stand-in loads under its title. */
@RunWith(RobolectricTestRunner.class)
public class InKeWebActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void aLinkOpensItsPageUnderItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentCenter.onAppReady(app);
        String page = StandInServer.start().baseUrl() + "/web/page.html";
        InKeWebActivity.openLink(app, new WebKitParam("Help", page));
        Intent sent = shadowOf(app).getNextStartedActivity();
        InKeWebActivity screen = Robolectric.buildActivity(InKeWebActivity.class, sent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(page));
        assertEquals("Help", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }
}
