/*
 * Keeps the app context, the application and a debug flag in static volatile fields, so a value
 * set on one thread is seen on every other. Every getter after isDebug goes through getAppContext
 * and throws NullPointerException if called before either setter has run.
 */
package com.pelvonia.amino.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The process-wide context, set by BaseApplication when it attaches and is created.
 */
public class GlobalContext {

    private static volatile Context sAppContext;
    private static volatile Application sApplication;
    /**
     * False until setIsDebuggable is called.
     */
    private static volatile boolean sIsDebuggable;

    private GlobalContext() {
    }

    public static void setAppContext(Context context) {
        sAppContext = context;
    }

    /**
     * The context set by setAppContext; the application once that is known.
     */
    public static Context getAppContext() {
        return sAppContext != null ? sAppContext : sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
        // Fills the context only when setAppContext has not yet run, so an explicitly set context
        // is never replaced.
        if (sAppContext == null) {
            sAppContext = application;
        }
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void setIsDebuggable(boolean isDebuggable) {
        sIsDebuggable = isDebuggable;
    }

    public static boolean isDebug() {
        return sIsDebuggable;
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static String getString(int resId) {
        return getAppContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getAppContext().getString(resId, formatArgs);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static PackageManager getPackageManager() {
        return getAppContext().getPackageManager();
    }

    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    public static ApplicationInfo getApplicationInfo() {
        return getAppContext().getApplicationInfo();
    }
}
