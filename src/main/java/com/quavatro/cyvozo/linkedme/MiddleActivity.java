/*
 * Pass-through activity for LinkedME links. It reads the open URL that PriviBexProcessor resolves
 * from the launching intent, routes it through RouteInitializer with source "linkedme" when the
 * user is logged in, and then finishes on every path.
 */
package com.quavatro.cyvozo.linkedme;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.quavatro.cyvozo.logger.IKLog;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

import app.login.UserSessionManager;
import app.privibex.PriviBexProcessor;
import app.route.RouteInitializer;

public class MiddleActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IKLog.i("LinkedME", "MiddleActivity onCreate", new Object[0]);

        Intent intent = getIntent();
        if (intent != null) {
            // Set before any extra is read, so parcelable LinkedME objects in the extras can be
            // unmarshalled.
            intent.setExtrasClassLoader(LMUniversalObject.class.getClassLoader());
            intent.setExtrasClassLoader(LinkProperties.class.getClassLoader());

            // 处理OpenUrl
            PriviBexProcessor priviBexProcessor = PriviBexProcessor.INSTANCE;
            String openUrl = priviBexProcessor.resolveOpenUrl(intent);
            String LinkProperties = "MiddleActivity LinkedMeProcessor url:" + openUrl + " isLogin: " + UserSessionManager.getInstance().isLoggedIn();
            IKLog.i("LinkedME", "MiddleActivity LinkedMeProcessor url:" + openUrl, new Object[0]);

            // Routing needs both a non-empty URL and a logged-in session; otherwise nothing is
            // routed and the activity just closes.
            if (!TextUtils.isEmpty(openUrl) && UserSessionManager.getInstance().isLoggedIn()) {
                // Clears the processor's stored link properties before handing the URL to the
                // router.
                priviBexProcessor.setLinkProperties(null);
                RouteInitializer.routeUri(this, openUrl, "linkedme");
            }
        } else {
            IKLog.i("LinkedME", "MiddleActivity no intent data", new Object[0]);
        }
        // Reached on every path, so this activity never stays on screen.
        finish();
    }
}
