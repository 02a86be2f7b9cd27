/*
 * On Huawei and Honor ROMs only, drops references to the given activity from framework objects:
 * entries in the hidden HwChangeButtonWindowCtrl instance map whose value's mActivity is that
 * activity, and InputMethodManager's mLastSrvView field. Everything is reached by reflection, and
 * any Throwable, such as a class or field that a given ROM lacks, is caught and printed, so the
 * call does not throw.
 */
package com.pelvonia.amino.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.pelvonia.amino.base.utils.ReflectHelper;
import com.pelvonia.amino.base.utils.compat.Rom;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

public class DeviceCompat {
    public static void onDestroy(Activity activity) {
        // Returns early unless at least one of the two ROM flags is set.
        if ((!Rom.IS_HUAWEI) && ((!Rom.IS_HUAWEI_HONOR))) {
            return;
        }
        try {
            Class<?> hwChangeButtonWindowCtrlClz = Class.forName("android.app.HwChangeButtonWindowCtrl");
            Field mInstanceMap = hwChangeButtonWindowCtrlClz.getDeclaredField("mInstanceMap");
            mInstanceMap.setAccessible(true);
            Object objHw = mInstanceMap.getType().newInstance();
            HashMap<Object, Object> map = (HashMap<Object, Object>) mInstanceMap.get(objHw);
            Iterator<Object> iterator = map.keySet().iterator();
            // Removing through the iterator avoids ConcurrentModificationException while walking
            // the key set.
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = map.get(key);
                Object activityWeakReference = ReflectHelper.getValueByFieldName(value, "mActivity");
                // Identity comparison: only entries holding this exact activity instance are
                // removed.
                if (activityWeakReference == activity) {
                    iterator.remove();
                }
            }
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                String[] arr = new String[]{"mLastSrvView"};
                for (String param : arr) {
                    Field field = inputMethodManager.getClass().getDeclaredField(param);
                    if (field != null) {
                        field.setAccessible(true);
                        field.set(inputMethodManager, null);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
