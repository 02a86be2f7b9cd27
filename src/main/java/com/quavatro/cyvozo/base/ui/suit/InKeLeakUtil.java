package com.quavatro.cyvozo.base.ui.suit;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Clears system objects that keep a finished activity reachable. Each fix reads hidden fields by
 * reflection and does nothing where the field is absent.
 */
public class InKeLeakUtil {

    /**
     * The input method manager keeps the last focused views; those that belong to the given
     * activity are dropped.
     */
    public static void fixInputMethod(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fieldNames = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fieldNames) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // field not present on this system
            }
        }
    }

    public static void fixHuaWeiFastgrabConfigReaderLeak(Context context) {
        clearStaticContext(context, "android.rms.iaware.FastgrabConfigReader", "mFastgrabConfigReader");
    }

    public static void fixHuaWeiGestureBoostManagerLeak(Context context) {
        clearStaticContext(context, "android.gestureboost.GestureBoostManager", "sGestureBoostManager");
    }

    /**
     * Clears mContext of the static instance held in className.instanceField when it is the given
     * context.
     */
    private static void clearStaticContext(Context context, String className, String instanceField) {
        if (context == null) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(className);
            Field instance = clazz.getDeclaredField(instanceField);
            instance.setAccessible(true);
            Object owner = instance.get(null);
            if (owner == null) {
                return;
            }
            Field contextField = clazz.getDeclaredField("mContext");
            contextField.setAccessible(true);
            if (contextField.get(owner) == context) {
                contextField.set(owner, null);
            }
        } catch (Throwable ignored) {
            // not a device with this class
        }
    }
}
