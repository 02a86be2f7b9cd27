/*
 * Tracks whether any activity of the application is started, using one shared static counter, and
 * reports changes to a listener. register installs lifecycle callbacks: a start fires the listener
 * with true when the count is zero or below, then increments it. A stop decrements first and fires
 * false once the count reaches zero or below. isForeground reads the same counter, so its answer
 * covers every registration at once.
 */
package app.httpdns;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Lightweight foreground observer built on Activity lifecycle callbacks.
 */

public class AppForegroundWatcher {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; static, so every
     * callback set installed by register updates the same value.
     */
    public static int activityCount = 0;

    public static int getActivityCount() {
        return activityCount;
    }

    /**
     * Post-increment, so the value returned is the count before the change; the callbacks ignore
     * it.
     */
    public static int incrementCount() {
        return activityCount++;
    }

    public static int decrementCount() {
        return activityCount--;
    }

    public static void register(@NonNull Application application,
                                @NonNull final ForegroundListener listener) {
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity,
                                                  Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // Checked before incrementing, so only the start that takes the count from
                        // 0 to 1 reports foreground, while later starts find it above zero and
                        // stay silent.
                        if (getActivityCount() <= 0) {
                            listener.onForegroundChanged(true);
                        }
                        incrementCount();
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        // Decrementing before the check makes the stop that takes the count from 1
                        // to 0 report background.
                        decrementCount();
                        if (getActivityCount() <= 0) {
                            listener.onForegroundChanged(false);
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity,
                                                            Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    public interface ForegroundListener {
        void onForegroundChanged(boolean isForeground);
    }

    public static boolean isForeground() {
        return activityCount > 0;
    }
}
