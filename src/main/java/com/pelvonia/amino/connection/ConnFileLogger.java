/*
 * Logs the simple class name of each activity as it starts and stops. It uses one shared instance
 * that an Application registers as its activity lifecycle callback.
 */
package com.pelvonia.amino.connection;

import android.app.Activity;
import android.app.Application;

import app.core.lifecycle.ActivityLifecycleAdapter;
import com.pelvonia.amino.base.utils.log.Logger;

/**
 * 记录页面活动情况
 */
class ConnFileLogger extends ActivityLifecycleAdapter {
    /**
     * Created eagerly; with the private constructor, getInstance is the only way to obtain it.
     */
    private static final ConnFileLogger instance = new ConnFileLogger();

    private ConnFileLogger() {
    }

    public static ConnFileLogger getInstance() {
        return instance;
    }

    /**
     * Nothing is logged until this is called with the running Application.
     */
    void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        Logger.log(true, "page onStart: ", new Object[]{activity.getClass().getSimpleName()});
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        Logger.log(true, "page onStop: ", new Object[]{activity.getClass().getSimpleName()});
    }
}
