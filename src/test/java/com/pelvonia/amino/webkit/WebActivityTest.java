package com.pelvonia.amino.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** The page talks to the app through the "starJs" bridge: it sets the title, then closes the page. */
    @Test
    public void thePageSetsTheTitleAndClosesItselfThroughTheBridge() throws Exception {
        WebKitParam param = new WebKitParam();
        param.setUrl(StandInServer.start().baseUrl() + "/about/index.html");
        WebActivity.openLink(RuntimeEnvironment.getApplication(), param);
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView page = web.findViewById(R.id.webview);
        InKeJavaScript bridge = (InKeJavaScript) shadowOf(page).getJavascriptInterface("starJs");
        TextView title = web.findViewById(butterknife.R.id.title);

        bridge.sendInkeNativeInfo("{\"action\":\"setTitle\",\"data\":{\"title\":\"Rules\"}}");
        for (int i = 0; i < 100 && !"Rules".contentEquals(title.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Rules", title.getText().toString());

        bridge.sendInkeNativeInfo("{\"action\":\"JSClosePage\"}");
        for (int i = 0; i < 100 && !web.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(web.isFinishing());
    }
}
