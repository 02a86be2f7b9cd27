/*
 * Remembers the most recently resumed Activity in a static weak reference, so code without an
 * Activity reference can reach it.
 */
package com.cyvozo.gift.prinolia.util;

import android.app.Activity;
import android.app.Application;

import app.core.lifecycle.ActivityLifecycleAdapter;

import java.lang.ref.WeakReference;

/**
 * 当前Activity工具类
 */
public class PrinoLiaContextUtil {

    private PrinoLiaContextUtil() {
    }

    /**
     * Returns null before register runs, before any activity resumes, or once that activity has
     * been garbage collected; the reference is not cleared on pause.
     */
    public static Activity getCurrentActivity() {
        return curActivity == null ? null : curActivity.get();
    }

    private static WeakReference<Activity> curActivity;

    /**
     * Each call registers another callback, so call it once.
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                curActivity = new WeakReference<>(activity);
            }
        });
    }

}
