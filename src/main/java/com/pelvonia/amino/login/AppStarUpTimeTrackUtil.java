/*
 * Measures app start-up time in a process-wide singleton. trackAppStart stamps the start time, and
 * trackApplicationEnd records the time elapsed until it is called. trackSplashStartTime then
 * reports both durations with the device model to two analytics trackers and clears them for the
 * next measurement.
 */
package com.pelvonia.amino.login;

import android.app.Activity;
import android.os.Build;

import com.pelvonia.amino.util.TrackerUtility;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AppStarUpTimeTrackUtil {

    private long startTime;
    private long applicationCostTime;

    /**
     * 单例
     */
    private AppStarUpTimeTrackUtil() {
    }

    public static AppStarUpTimeTrackUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void trackAppStart() {
        // Only the first call counts while startTime is 0, so repeated calls keep the earliest
        // stamp.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public void trackApplicationEnd() {
        if (startTime != 0) {
            applicationCostTime = System.currentTimeMillis() - startTime;
        }
    }

    public void trackSplashStartTime(Activity activity) {
        HashMap<String, Object> bohouMap = new HashMap<String, Object>();
        // Example: a start at 1000 ms, an application end at 1300 and this call at 2000 give
        // application_cost_time 300 and activity_cost_time 1000. The second map reads the clock
        // again, so its value can be slightly larger.
        bohouMap.put("activity_cost_time", String.valueOf(System.currentTimeMillis() - startTime));
        bohouMap.put("application_cost_time", String.valueOf(applicationCostTime));
        bohouMap.put("android_phone_type", Build.MODEL);
        TrackerUtility.leaveTrace(activity, "AndroidCostTime", "AndroidCostTime", bohouMap);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("activityCostTime", String.valueOf(System.currentTimeMillis() - startTime));
        map.put("applicationCostTime", String.valueOf(applicationCostTime));
        map.put("androidPhoneType", Build.MODEL);
        MobclickAgent.onEvent(activity, "AndroidCostTime", map);
        applicationCostTime = 0;
        startTime = 0;
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance lazily without locking.
     */
    static class InstanceHolder {
        final static AppStarUpTimeTrackUtil INSTANCE = new AppStarUpTimeTrackUtil();
    }
}
