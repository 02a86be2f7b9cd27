package com.pelvonia.amino.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
        // Calling this registered object directly plays the page's part, since no script runs in
        // Robolectric.
        InKeJavaScript bridge = (InKeJavaScript) shadowOf(page).getJavascriptInterface("starJs");
        TextView title = web.findViewById(butterknife.R.id.title);

        // The setTitle action carries the new title in data.title.
        bridge.sendInkeNativeInfo("{\"action\":\"setTitle\",\"data\":{\"title\":\"Rules\"}}");
        // The bridge's work reaches the main thread asynchronously, so the loop sleeps 20 ms and
        // idles the looper, up to 100 times (about 2 s), until the title changes.
        for (int i = 0; i < 100 && !"Rules".contentEquals(title.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Rules", title.getText().toString());

        // JSClosePage finishes the activity through the same polling as above.
        bridge.sendInkeNativeInfo("{\"action\":\"JSClosePage\"}");
        for (int i = 0; i < 100 && !web.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(web.isFinishing());
    }

    /** The page asks whether Alipay is installed; the answer (not here: 0) goes back into the page. */
    @Test
    public void askingForAlipayIsAnsweredInThePage() {
        WebKitParam param = new WebKitParam();
        param.setUrl(StandInServer.start().baseUrl() + "/web/page.html");
        WebActivity.openLink(RuntimeEnvironment.getApplication(), param);
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView page = web.findViewById(R.id.webview);
        ((InKeJavaScript) shadowOf(page).getJavascriptInterface("starJs")).sendInkeNativeInfo("{\"action\":\"isAlipayInstalled\"}");
        // The answer is loaded back as a javascript: URL calling sendInkeJsInfo with the same
        // action. The exact string comparison means any change to the JSON's spacing or key order
        // fails the test.
        String answer = "javascript:sendInkeJsInfo('{\"action\":\"isAlipayInstalled\",\"data\":{\"code\":0}}')";
        assertTrue(StartedApp.waitFor(() -> answer.equals(shadowOf(page).getLastLoadedUrl())));
    }

    /** The page's share button offers the apps; WeChat gets the page's title and link. */
    @Test
    public void sharingThePageToWeChatSendsItsTitleAndLink() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Adding a com.tencent.mm package to the shadow package manager makes WeChat one of the
        // apps offered.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        WebKitParam param = new WebKitParam();
        param.setUrl(StandInServer.start().baseUrl() + "/web/page.html");
        param.setTitle("Help");
        WebActivity.openLink(RuntimeEnvironment.getApplication(), param, false, true);
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        web.findViewById(R.id.iv_right).performClick();
        // The share sheet is the first child of the dialog's content view, and each of its
        // children is a TextView labelled with an app name; the one labelled 微信 is clicked.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if ("微信".contentEquals(((TextView) sheet.getChildAt(i)).getText())) {
                sheet.getChildAt(i).performClick();
            }
        }
        Intent sent = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        // The shared text is the title, then the url twice, separated by newlines.
        assertEquals("Help\n" + param.getUrl() + "\n" + param.getUrl(), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The blue-titled page opens with its own layout, shows its title and loads its page from the H5 host. */
    @Test
    public void theBluePageShowsItsTitleAndLoadsItsPage() {
        WebKitParam param = new WebKitParam();
        param.setUrl(StandInServer.start().baseUrl() + "/web/page.html");
        param.setTitle("Help");
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        WebBlueActivity.openLink(opener, param, false);
        // WebBlueActivity.openLink starts from the opener, so the intent is read from the opener's
        // shadow rather than the application's.
        WebBlueActivity web = Robolectric.buildActivity(WebBlueActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        assertEquals("Help", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // The page loads exactly the url given in the param, with nothing appended.
        assertEquals(param.getUrl(), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.back).performClick();
        // The back view finishes the page directly.
        assertTrue(web.isFinishing());
    }
}
