/*
 * Hands MiddleActivity a LinkedME LinkProperties whose control map holds openUrl, and checks what
 * it does by login state: logged in, it finishes and starts InKeWebActivity for that URL; logged
 * out, it finishes, starts nothing and leaves the properties in PriviBexProcessor, which
 * MainActivity consumes after login.
 */
package com.quavatro.cyvozo.linkedme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;
import com.microquation.linkedme.android.util.LinkProperties;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import com.quavatro.cyvozo.business.main.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.login.UserSessionManager;
import app.privibex.PriviBexProcessor;

/** A LinkedME link as the SDK hands it over: the link's properties carry the openUrl. */
@RunWith(RobolectricTestRunner.class)
public class MiddleActivityTest {

    @Before
    public void appReady() {
        // Runs before each test, so every MiddleActivity is built after StartedApp.agreed.
        StartedApp.agreed();
    }

    /**
     * Builds the link under the SDK's extra lmLinkProperties, with the given URL as openUrl, and
     * returns the already set-up activity.
     */
    private MiddleActivity open(String openUrl) {
        HashMap<String, String> control = new HashMap<>();
        control.put("openUrl", openUrl);
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MiddleActivity.class)
                .putExtra("lmLinkProperties", new LinkProperties("share", control, "", "", false));
        return Robolectric.buildActivity(MiddleActivity.class, link).setup().get();
    }

    @Test
    public void aLinkForALoggedInUserOpensThePageItNames() {
        StartedApp.loggedIn(1001);
        try {
            String page = StandInServer.start().baseUrl() + "/web/page.html";
            MiddleActivity middle = open(page);
            assertTrue(middle.isFinishing());
            Intent next = shadowOf(middle).getNextStartedActivity();
            assertEquals(InKeWebActivity.class.getName(), next.getComponent().getClassName());
            // The URL must start with the page plus a question mark, so a query is added to it
            // before the web screen opens.
            assertTrue(((WebKitParam) next.getSerializableExtra("WEBKIT_PARAMS")).getUrl().startsWith(page + "?"));
        } finally {
            // Logging out in finally keeps the session from leaking into later tests even when an
            // assertion fails.
            UserSessionManager.getInstance().logout();
        }
    }

    /** Logged out, nothing opens; the link is kept, and the main page opens it after login (privibex). */
    @Test
    public void aLinkWhileLoggedOutOpensNothingAndIsKept() {
        MiddleActivity middle = open("http://127.0.0.1/web/page.html");
        assertTrue(middle.isFinishing());
        assertNull(shadowOf(middle).getNextStartedActivity());
        assertNotNull(PriviBexProcessor.INSTANCE.getLinkProperties());

        // after login, the main page's first resume opens the kept link, once
        StandInServer.start();
        StartedApp.loggedIn(1002);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // MainActivity's setup has taken the kept properties out of PriviBexProcessor.
            assertNull(PriviBexProcessor.INSTANCE.getLinkProperties());
            List<String> started = new ArrayList<>();
            // Drains every started activity, since MainActivity may start others besides the web
            // screen; only the presence of InKeWebActivity is checked, not its position.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                started.add(next.getComponent().getClassName());
            }
            assertTrue(started.toString(), started.contains(InKeWebActivity.class.getName()));
        } finally {
            UserSessionManager.getInstance().logout();
        }
    }
}
