/*
 * Reads a string from the application's manifest meta-data by key and can strip every occurrence
 * of a given substring from it. Both public overloads lead to getMeta, and the overload without a
 * Context uses the application context from GlobalContext.
 */
package com.pelvonia.amino.financial.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.cyvozo.base.utils.GlobalContext;

public class MetaUtil {

    private static final String TAG = "IKMetaUtil";

    /**
     * Get meta value
     */
    public static String getMetaValue(String key, String removeStr) {
        return getMetaValue(GlobalContext.getAppContext(), key, removeStr);
    }

    /**
     * Get meta value
     */
    public static String getMetaValue(Context context, String key, String removeStr) {
        return getMeta(context, key, removeStr);
    }

    /**
     * Any exception is logged and gives null, including a missing package or a null meta-data
     * bundle; a missing key also gives null. Example: the value "abc_x" with removeStr "_x" gives
     * "abc".
     */
    private static String getMeta(Context context, String key, String removeStr) {
        String meta = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            meta = appInfo.metaData.getString(key);
            if (meta != null && !TextUtils.isEmpty(removeStr)) {
                meta = meta.replace(removeStr, "");
            }
        } catch (Exception e) {
            Log.e(TAG, "get meta error :" + e.getMessage());
        }
        return meta;
    }
}
