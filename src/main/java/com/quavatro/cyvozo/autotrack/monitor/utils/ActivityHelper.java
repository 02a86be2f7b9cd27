/*
 * Keeps the Application found through a given context in a single shared instance, so that later
 * code can reach it by getApplication; this returns null until init has succeeded.
 */
package com.quavatro.cyvozo.autotrack.monitor.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application whose activities the behaviour monitor watches.
 */
public class ActivityHelper {

    private static final ActivityHelper sInstance = new ActivityHelper();

    private Application mApplication;

    private ActivityHelper() {
    }

    public static ActivityHelper getInstance() {
        return sInstance;
    }

    /**
     * A null context, or one whose application context is not an Application, leaves any earlier
     * value in place.
     */
    public void init(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            mApplication = (Application) context.getApplicationContext();
        }
    }

    public Application getApplication() {
        return mApplication;
    }
}
