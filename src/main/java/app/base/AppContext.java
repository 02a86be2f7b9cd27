/*
 * Static access to the application Context and to what hangs off it: resources, strings, package
 * data and system services. Most methods reach the context through getContext, which asks
 * GlobalContext, so callers need no Context of their own. getApplication prefers the Application
 * that GlobalContext holds and falls back to the context's own application object when it holds
 * none.
 */
package app.base;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.StringRes;

import com.quavatro.cyvozo.base.utils.GlobalContext;

/**
 * Static access to the application and its resources. The application is the one that
 * BaseApplication hands to GlobalContext.
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context getContext() {
        return GlobalContext.getAppContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context get() {
        return getContext();
    }

    public static Application getApplication() {
        Application application = GlobalContext.getApplication();
        // When GlobalContext holds no Application yet, the application context is cast instead,
        // since on Android that context is the Application object.
        return application != null ? application : (Application) getContext().getApplicationContext();
    }

    public static Application getInstance() {
        return getApplication();
    }

    /** Fresco caller context for image requests made outside a view. */
    public static Object getCallerContext() {
        // Gives back the application context typed as Object, which is the form an image request
        // takes for its caller context.
        return getContext();
    }

    public static boolean isDebug() {
        // Reads the FLAG_DEBUGGABLE bit of the manifest flags. A null context answers false, and
        // any flags value with that bit set answers true.
        Context context = getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static Resources getAppResources() {
        return getResources();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        // With no arguments the string comes back as stored and is not formatted, so a literal
        // percent sign stays as it is. With arguments, it goes through String.format rules.
        if (formatArgs == null || formatArgs.length == 0) {
            return getResources().getString(resId);
        }
        return getResources().getString(resId, formatArgs);
    }

    public static String getResString(@StringRes int resId) {
        return getString(resId);
    }

    public static String formatString(@StringRes int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String getFormatString(@StringRes int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    public static ApplicationInfo getApplicationInfo() {
        return getContext().getApplicationInfo();
    }

    public static String getAppName() {
        Context context = getContext();
        // loadLabel resolves the manifest label through the package manager, and toString turns a
        // styled label into plain text.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static WifiManager getWifiManager() {
        // Goes through getApplicationContext, so the Wi-Fi manager is bound to the application
        // whatever kind of context getContext returns.
        return (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
