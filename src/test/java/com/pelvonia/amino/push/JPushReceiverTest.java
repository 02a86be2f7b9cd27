/*
 * Sends JPush's two broadcasts to the app and checks what follows. An opened notification starts
 * the app's launch activity, and a received message "CMD_UPLOAD_LOG" leads to a request to
 * "/api/upload/token" on the StandInServer. Requests recorded before the second broadcast are
 * counted and skipped, so only requests that follow the message can satisfy the check.
 */
package com.pelvonia.amino.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ixvivo.starstar.StartedApp;
import com.ixvivo.starstar.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** JPush's broadcasts, as the manifest registers JPushReceiver for them: a tap starts the app, a log command uploads the logs. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    @Test
    public void aTapStartsTheAppAndTheUploadCommandAsksForAnUploadToken() {
        StandInServer server = StandInServer.start();
        StartedApp.loggedIn(2401);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        ShadowLooper.idleMainLooper();
        // Only the components are compared, so flags or extras on the started intent do not
        // matter.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                shadowOf(app).getNextStartedActivity().getComponent());

        // Marks how many requests came before the message; the skip below ignores them.
        int before = server.http.requests().size();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "CMD_UPLOAD_LOG"));
        ShadowLooper.idleMainLooper();
        // Polled because the upload-token request is made asynchronously after the message is
        // handled.
        assertTrue(StartedApp.waitFor(() -> server.http.requests().stream().skip(before)
                .anyMatch(r -> r.path.equals("/api/upload/token"))));
    }
}
