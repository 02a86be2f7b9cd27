/*
 * Starts the vendor push SDKs at app startup. init runs the Huawei model check on the calling
 * thread. It then starts a bolts background task that registers OPPO, JPush and Xiaomi in that
 * order and reports the push switch status. The returned Task lets callers chain work after
 * registration or observe its failure.
 */
package com.quavatro.cyvozo.business.push.platform;

import android.app.Application;
import android.util.Log;

import bolts.Task;

import cn.jpush.android.api.JPushInterface;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.push.PushTrackers;
import com.quavatro.cyvozo.business.push.platform.oppo.OppoPush;
import com.quavatro.cyvozo.business.push.registation.BuildProps;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushInit {
    private PushInit() {

    }

    private static final String TAG = "PushInit";

    public static Task init(final Application application) {

        initHuaWeiPush(application);

        // Steps run in sequence inside one task, so an exception from OPPO registration, Xiaomi
        // registration or the switch report faults the task and skips the steps after it. JPush
        // catches its own failures.
        return Task.callInBackground(() -> {
            initOppoPush();
            initJPush(application);
            initMiPush(application);
            PushTrackers.sendPushSwitchStatus();//上报推送开关状态
            return null;
        });


    }

    /**
     * 华为推送：仅检查机型是否支持
     */
    private static void initHuaWeiPush(Application application) {
        if (BuildProps.isSupportHuaWeiPush()) {
        }
    }

    /**
     * OPPO推送注册
     */
    private static void initOppoPush() {
        OppoPush.register();

    }

    /**
     * 小米推送注册
     */
    private static void initMiPush(Application application) {
        // Registration comes first; the logger installed afterwards discards every tag and message
        // it receives.
        MiPushClient.registerPush(application,  "XIAOMI_APP_ID", "XIAOMI_APP_KEY");


        LoggerInterface loggerInterface = new LoggerInterface() {

            @Override
            public void setTag(String s) {

            }

            @Override
            public void log(String s) {
            }

            @Override
            public void log(String s, Throwable throwable) {
            }
        };
        Logger.setLogger(GlobalContext.getAppContext(), loggerInterface);
    }

    /**
     * Kept false, which keeps JPush debug mode off.
     */
    public static final boolean PUSH_LOG = false;

    /**
     * 极光推送
     */
    private static void initJPush(Application application) {
        // Any exception from JPush setup is logged with its stack trace and swallowed, so the task
        // still goes on to Xiaomi registration.
        try {
            JPushInterface.setDebugMode(PUSH_LOG);
            JPushInterface.init(application);
        } catch (Exception e) {
            com.pelvonia.amino.base.utils.log.Logger.e("PushInit.initJPush e:%s", Log.getStackTraceString(e));
        }
    }
}
