/*
 * Sends analytics events to GrowingIO and Umeng. trackEventWithGIOAndUmeng takes the top activity
 * from ActivityCollector, copies the pairs into two maps, and passes one through leaveTrace, which
 * sets the GrowingIO page name and calls trackerEvent. trackerEvent builds a JSON payload with uid
 * and gender for logged-in users plus the given properties, then empties the map it was given.
 * Exceptions while building or sending the GrowingIO payload are caught and printed.
 */
package com.pelvonia.amino.util;

import android.app.Activity;
import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.growingio.android.sdk.collection.GrowingIO;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class TrackerUtility {
    /**
     * 同时向GIO和友盟上报事件，使用栈顶的Activity，事件名同时作为页面名称
     *
     * @param eventName           上报的事件名称
     * @param property_true_pairs 事件属性
     */
    public static void trackEventWithGIOAndUmeng(String eventName, TrackPair<String, Object>... property_true_pairs) {
        // Nothing is reported when the activity stack is empty; the last entry of activities is
        // treated as the top one.
        if (!CollectionUtils.isEmpty(ActivityCollector.activities)) {
            int index = ActivityCollector.activities.size() - 1;

            HashMap<String, Object> stringHashMap_GIO = null;
            // Both maps stay null when no pairs are passed, and the nulls are then handed to
            // leaveTrace and to MobclickAgent.
            if (property_true_pairs != null && property_true_pairs.length > 0) {
                stringHashMap_GIO = new HashMap<>();
            }

            HashMap<String,String> stringHashMap_umeng = null;
            if (property_true_pairs != null && property_true_pairs.length > 0) {
                stringHashMap_umeng = new HashMap<>();

            }

            for (int i = 0; property_true_pairs != null && i < property_true_pairs.length; i++) {
                // Values are stored through String.valueOf, so null becomes "null" and numbers
                // become text. A repeated key keeps its last value.
                stringHashMap_GIO.put(property_true_pairs[i].key, String.valueOf(property_true_pairs[i].value));
                stringHashMap_umeng.put(property_true_pairs[i].key, String.valueOf(property_true_pairs[i].value));
            }

            // eventName is used as the page name too, so an empty eventName makes leaveTrace skip
            // GrowingIO, while Umeng still receives the call.
            TrackerUtility.leaveTrace(ActivityCollector.activities.get(index), eventName, eventName, stringHashMap_GIO);
            MobclickAgent.onEvent(ActivityCollector.activities.get(index), eventName,stringHashMap_umeng);
        }
    }


    public static void leaveTrace(Activity activity, String pageName) {
        leaveTrace(activity, pageName, pageName, null);
    }

    public static void leaveTrace(Activity activity, String pageName, String eventName) {
        leaveTrace(activity, pageName, eventName, null);
    }

    public static void leaveTrace(Activity activity, String pageName, String eventName, HashMap<String, Object> maps) {
        // Skips both the page name and the event when the activity is null or either name is
        // empty.
        if (activity != null && !TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(eventName)) {
            GrowingIO.getInstance().setPageName(activity,pageName);
            trackerEvent(eventName, maps);
        }
    }

    public static void trackerEvent(String eventName) {
        trackerEvent(eventName, null);
    }

    public static void trackerEvent(String eventName, HashMap<String, Object> maps) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (UserManager.ins().isUserLoggedIn()) {
                jsonObject.put("uid", UserManager.ins().getUid());
                jsonObject.put("gender", UserManager.ins().getGender());
            }

            if (maps != null) {
                // Keys named uid or gender overwrite the user fields put above.
                Set<String> keys = maps.keySet();
                for (String key : keys) {
                    jsonObject.put(key, maps.get(key));
                }
                // The caller's map is emptied after copying, so the same map cannot carry
                // properties into a second call.
                maps.clear();
            }

            GrowingIO.getInstance().track(eventName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackerEvent(String eventName,String keyString, String keyValue) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (UserManager.ins().isUserLoggedIn()) {
                jsonObject.put("uid", UserManager.ins().getUid());
                jsonObject.put("gender", UserManager.ins().getGender());
            }


            // A null keyValue makes JSONObject.put remove the key rather than store null.
            if (!TextUtils.isEmpty(keyString)) {
                jsonObject.put(keyString,keyValue);
            }

            GrowingIO.getInstance().track(eventName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
