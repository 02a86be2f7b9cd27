package com.ixvivo.starstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ixvivo.starstar.standin.StandInServer;
import com.microquation.linkedme.android.util.LinkProperties;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.webkit.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class IntentEntryActivityTest {

    /** As after the privacy agreement on the splash: the components are ready. */
    @Before
    public void appReady() {
        StartedApp.agreed();
    }

    /** A starstar://web/open link (as a push or a browser sends it) opens the web page it names. */
    @Test
    public void aWebLinkOpensThePageItNames() {
        String page = StandInServer.start().baseUrl() + "/web/page.html";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("starstar://web/open?title=Help&url=" + Uri.encode(page)))
                .setClassName("com.ixvivo.starstar", IntentEntryActivity.class.getName());
        IntentEntryActivity entry = Robolectric.buildActivity(IntentEntryActivity.class, link).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().startsWith(page + "?"));
        assertEquals("Help", ((android.widget.TextView) web.findViewById(butterknife.R.id.title)).getText().toString());
    }

    /** A star_profile share link that names no star closes the entry screen instead of crashing it. */
    @Test
    public void aStarProfileLinkWithoutAStarClosesTheEntry() {
        HashMap<String, String> params = new HashMap<>();
        params.put("path", "star_profile");
        Intent link = new Intent().setClassName("com.ixvivo.starstar", IntentEntryActivity.class.getName())
                .putExtra("lmLinkProperties", new LinkProperties("share", params, "", "", false));
        IntentEntryActivity entry = Robolectric.buildActivity(IntentEntryActivity.class, link).setup().get();
        assertTrue(entry.isFinishing());
    }

    /** A chat push tapped while logged out goes to login, not to the chat. */
    @Test
    public void aChatPushWhileLoggedOutOpensLogin() {
        Intent push = new Intent().setClassName("com.ixvivo.starstar", IntentEntryActivity.class.getName())
                .putExtra("is_chat", true).putExtra("user_id", "10001").putExtra("user_name", "Ann");
        IntentEntryActivity entry = Robolectric.buildActivity(IntentEntryActivity.class, push).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }
}
