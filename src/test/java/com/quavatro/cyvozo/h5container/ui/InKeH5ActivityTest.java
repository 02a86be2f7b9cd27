/*
 * Starts InKeH5Activity with InKeH5ActivityParams under the WEBKIT_PARAMS extra and talks to the
 * page through the _WebViewJavascriptBridge interface, calling its send method by reflection with
 * a handlerName and data JSON. Each batch of messages is followed by idling the main looper so the
 * handlers' work reaches the views before they are checked.
 */
package com.quavatro.cyvozo.h5container.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvivo.starstar.standin.StandInServer;
import com.quavatro.cyvozo.h5container.R;
import com.quavatro.cyvozo.h5container.api.InKeH5ActivityParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class InKeH5ActivityTest {

    @Test
    public void loadsThePageAndTakesTheTitleThePageSendsOverTheBridge() throws Exception {
        String url = StandInServer.start().baseUrl() + "/web/page.html?title=Help";
        InKeH5ActivityParams params = new InKeH5ActivityParams();
        params.setUrl(url);
        params.setTitle("Help");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InKeH5Activity.class);
        intent.putExtra("WEBKIT_PARAMS", params);
        // try-with-resources closes the controller when the test ends, even if an assertion fails.
        try (ActivityController<InKeH5Activity> controller = Robolectric.buildActivity(InKeH5Activity.class, intent).setup()) {
            InKeH5Activity activity = controller.get();
            WebView webView = (WebView) activity.findViewById(R.id.webview);
            TextView title = (TextView) activity.findViewById(R.id.title);
            // The URL is loaded unchanged and the title starts from the params, before the page
            // sends anything.
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            assertEquals("Help", title.getText().toString());

            Object bridge = shadowOf(webView).getJavascriptInterface("_WebViewJavascriptBridge");
            Method send = bridge.getClass().getMethod("send", String.class);
            send.setAccessible(true);
            // JSNavSetTitle carries the new title in data.title; after idling it must have
            // replaced Help.
            send.invoke(bridge, "{\"handlerName\":\"JSNavSetTitle\",\"data\":{\"title\":\"Rules\"}}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Rules", title.getText().toString());
        }
    }

    /** The page sets its right button, then its title: the button stays. */
    @Test
    public void thePagesRightButtonStaysWhenThePageSetsItsTitle() throws Exception {
        String url = StandInServer.start().baseUrl() + "/web/page.html?title=Help";
        InKeH5ActivityParams params = new InKeH5ActivityParams();
        params.setUrl(url);
        params.setTitle("Help");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InKeH5Activity.class);
        intent.putExtra("WEBKIT_PARAMS", params);
        try (ActivityController<InKeH5Activity> controller = Robolectric.buildActivity(InKeH5Activity.class, intent).setup()) {
            InKeH5Activity activity = controller.get();
            Object bridge = shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("_WebViewJavascriptBridge");
            Method send = bridge.getClass().getMethod("send", String.class);
            send.setAccessible(true);
            // JSNavRightAttribute with enable true, hidden false and an icon URL on StandInServer.
            send.invoke(bridge, "{\"handlerName\":\"JSNavRightAttribute\",\"data\":{\"enable\":true,\"hidden\":false,\"iconUrl\":\"" + StandInServer.start().baseUrl() + "/web/rules.png\"}}");
            // The title is sent second, so the check below shows that setting a title does not
            // hide the button the first message configured.
            send.invoke(bridge, "{\"handlerName\":\"JSNavSetTitle\",\"data\":{\"title\":\"Rules\"}}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rbtn).getVisibility());
        }
    }
}
