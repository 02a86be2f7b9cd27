/*
 * Sends app install and startup tracking events through Trackers and also reports each one to
 * Analytics. Both startup methods stamp group with LoginDialogActivity.getDefaultCode().
 */
package app.tracking;

import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBasicInstall;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBasicStartup;
import com.quavatro.cyvozo.tracker.Trackers;

import f.n.c.analytics.Analytics;

/**
 * App 启动 / 安装追踪工具
 */
public class StartupTracker {

    /**
     * 采集 app install 事件
     */
    public static void trackInstall() {
        // Analytics is notified before the tracker event here, whereas the startup methods notify
        // it afterwards.
        Analytics.reportInstall();
        Trackers.getInstance().sendTrackData(
                new TrackBasicInstall()
        );
    }

    /**
     * 采集 app startup 事件
     *
     * @param startType 启动类型
     */
    public static void trackStartup(int startType) {
        TrackBasicStartup startup = new TrackBasicStartup();
        startup.start_type = String.valueOf(startType);
        startup.group = String.valueOf(LoginDialogActivity.getDefaultCode());
        Trackers.getInstance().sendTrackData(startup);
        Analytics.reportStartup();
    }

    public static void trackStartupWithChannel(int startType, String channel) {
        TrackBasicStartup startup = new TrackBasicStartup();
        startup.start_type = String.valueOf(startType);
        // String.valueOf turns a null channel into the text "null" instead of leaving the field
        // empty.
        startup.channel = String.valueOf(channel);
        startup.group = String.valueOf(LoginDialogActivity.getDefaultCode());
        Trackers.getInstance().sendTrackData(startup);
        Analytics.reportStartup();
    }

}
