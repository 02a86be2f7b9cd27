/*
 * Registers this device with the HeyTap push SDK and holds the register id it returns. register
 * first checks support, which also initialises the SDK. The SDK later calls onRegister, which
 * stores the id on success or logs the failing code, and getPushToken reads that stored id.
 */
package com.quavatro.cyvozo.business.push.platform.oppo;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * OPPO (HeyTap) push: registers the device when the system supports it and keeps the register id
 * that the SDK hands back (RegisterManager sends it to the server).
 */
public class OppoPush {
    private static final String APP_KEY = "OPPO_APP_KEY";
    private static final String APP_SECRET = "OPPO_APP_SECRET";

    /**
     * The SDK callback writes this and getPushToken reads it, so volatile makes the new id visible
     * to the reader; it stays null until a registration succeeds.
     */
    private static volatile String pushToken;

    private OppoPush() {
    }

    public static boolean isSupportOPush() {
        // init runs on every check, so it has always happened before isSupportPush and register
        // use the SDK.
        HeytapPushManager.init(GlobalContext.getAppContext(), false);
        return HeytapPushManager.isSupportPush();
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static void register() {
        if (!isSupportOPush()) {
            return;
        }
        HeytapPushManager.register(GlobalContext.getAppContext(), APP_KEY, APP_SECRET, new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerID) {
                // Only code 0 keeps the id; any other code leaves the earlier value in place.
                if (responseCode == 0) {
                    pushToken = registerID;
                } else {
                    IKLog.e("[push] oppo register failed, code: %d", responseCode);
                }
            }

            @Override
            public void onUnRegister(int responseCode) {
            }

            @Override
            public void onGetPushStatus(int responseCode, int status) {
            }

            @Override
            public void onSetPushTime(int responseCode, String pushTime) {
            }

            @Override
            public void onGetNotificationStatus(int responseCode, int status) {
            }
        });
    }
}
