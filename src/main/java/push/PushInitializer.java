/*
 * Starts the push SDK with its vendor channels enabled and debug mode off, creates notification
 * channels, then reports whether notifications are enabled.
 */
package push;

import android.app.Application;

import com.quavatro.cyvozo.business.push.handler.InkeNotificationManager;
import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.InkePushManage;

public class PushInitializer {

    public static void initPush(Application app) {
        InkePushManage.setDebugMode(false);
        InkePushManage.init(app, new InkePushConfig.Builder(app)
                .enableJPush()
                .enableMiPush()
                .enableHWPush()
                .enableOppoPush()
                .enableVivoPush()
                .build());

        InkeNotificationManager.createChannels();

        // Sends the current notification on/off state once per initialization.
        PushTracker.trackSwitchState();
    }

}
