package com.pelvonia.amino.mainpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plain web page opened with a "url" extra loads that url. */
@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void loadsTheUrlItIsSent() {
        StartedApp.loggedIn(1001);
        // Built from the base url of the object that start() returns, with "/page.html" appended.
        String url = StandInServer.start().baseUrl() + "/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("url", url);
        EmptyActivity page = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();

        WebView web = page.findViewById(R.id.web_view);
        // The WebView's shadow records the last loadUrl argument, so this is a plain string
        // comparison.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
