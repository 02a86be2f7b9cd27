/*
 * Hooks into application start-up to log build and device details, track whether any activity is
 * visible, and dump runtime state on a timer. One counter shared by the lifecycle callbacks turns
 * activity start and stop events into FOREGROUND and BACKGROUND AppStatusEvents posted on the
 * default EventBus. The periodic dump runs on the Io executor and logs memory, thread, network and
 * login state.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.base.utils.android.Networks;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.event.AppStatusEvent;
import com.quavatro.cyvozo.logger.IKLog;

import app.ui.common.BaseModule;
import app.startup.ChannelManager;
import app.login.UserSessionManager;
import app.core.lifecycle.ActivityLifecycleAdapter;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppInitializer2 extends BaseModule {


    @Override
    public void onAppCreate(@NonNull Application application) {
        // The base module's start-up runs first, before any logging or registration here.
        super.onAppCreate(application);
        IKLog.i("--------APP START----------");
        // Version code and name are fixed strings here rather than read from the installed
        // package.
        IKLog.i("(BASE_INFO) APP VERSION CODE: 6000");
        IKLog.i("(BASE_INFO) APP VERSION NAME: 6.0.00");
        IKLog.i("(BASE_INFO) APP ENV, isTest: " + ChannelManager.isTestEnvironment());
        IKLog.i("(BASE_INFO) Processor count: " + Runtime.getRuntime().availableProcessors());
        IKLog.i("(BASE_INFO) Device Brand: " + Build.BRAND);
        // Read once and reused for both the log line and the ABI check below.
        final int SDK_VERSION = android.os.Build.VERSION.SDK_INT;
        IKLog.i("(BASE_INFO) Device Sdk Version: " + SDK_VERSION);
        IKLog.i("(BASE_INFO) Device Display: " + Build.DISPLAY);
        IKLog.i("(BASE_INFO) Device Manufacture: " + Build.MANUFACTURER);
        IKLog.i("(BASE_INFO) Device Model: " + Build.MODEL);
        IKLog.i("(BASE_INFO) Device Serial: " + Build.SERIAL);
        // Build.SUPPORTED_ABIS exists only from Lollipop (API 21) on, so older devices skip this
        // line.
        if (SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
            IKLog.i("(BASE_INFO) Device Supported ABI: " + Arrays.toString(Build.SUPPORTED_ABIS));
        }
        // Counts activities that have been started and not yet stopped; 0 means none is visible.
        // The AtomicInteger lets the anonymous callbacks, which can only capture an effectively
        // final local, change the count in place.
        final AtomicInteger activityCount = new AtomicInteger(0);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                IKLog.i("(BASE_INFO) Activity Create: " + activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                IKLog.i("(BASE_INFO) Activity Destroy: " + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                IKLog.i("(BASE_INFO) Activity Pause: " + activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                IKLog.i("(BASE_INFO) Activity Resume: " + activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                super.onActivitySaveInstanceState(activity, outState);
                IKLog.i("(BASE_INFO) Activity onSaveInstance: " + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                IKLog.i("(BASE_INFO) Activity Start: " + activity);
                // Only the change from 0 to 1 reports foreground. Example: A starts (1, FOREGROUND
                // posted), B starts (2, nothing), A stops (1, nothing), B stops (0, BACKGROUND
                // posted).
                int count = activityCount.incrementAndGet();
                if (count == 1) {
                    IKLog.i("(BASE_INFO) Activity become foreground." + count);
                    AppStatusEvent event = new AppStatusEvent(AppStatusEvent.Status.FOREGROUND);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                IKLog.i("(BASE_INFO) Activity Stop: " + activity);
                int count = activityCount.decrementAndGet();
                // Mirror of the start check: only reaching 0 reports background, so moving between
                // activities, where the next one starts before the previous one stops, posts
                // nothing.
                if (count == 0) {
                    IKLog.i("(BASE_INFO) Activity become background." + count);
                    AppStatusEvent event = new AppStatusEvent(AppStatusEvent.Status.BACKGROUND);
                    EventBus.getDefault().post(event);
                }
            }
        });

        // First dump after 10 seconds, then every 30 seconds on the Io executor.
        RxExecutors.Io.schedulePeriodically(() -> {
            try {
                IKLog.i("--------DUMP RUNTIME INFO---------");
                IKLog.i("(RUNTIME) thread active count: " + Thread.activeCount());
                IKLog.i("(RUNTIME) free memory: " + Runtime.getRuntime().freeMemory());
                IKLog.i("(RUNTIME) max memory: " + Runtime.getRuntime().maxMemory());
                IKLog.i("(RUNTIME) total memory: " + Runtime.getRuntime().totalMemory());
                IKLog.i("(RUNTIME) network isConnected: " + Networks.isConnected());
                IKLog.i("(RUNTIME) network isAvailable: " + Networks.isAvailable());
                IKLog.i("(RUNTIME) network isRoaming: " + Networks.isRoaming());
                IKLog.i("(RUNTIME) network type: " + Networks.getNetworkType());
                IKLog.i("(RUNTIME) user isLogin: " + UserSessionManager.getInstance().isLoggedIn());
                IKLog.i("(RUNTIME) user uid: " + UserSessionManager.getInstance().getUid());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 10, 30, TimeUnit.SECONDS);

    }

}
