/*
 * Helpers that read the JPush and MiPush registration IDs using the application context and check
 * whether a token is usable.
 */
package com.quavatro.cyvozo.business.push.platform.registation;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.xiaomi.mipush.sdk.MiPushClient;

public class RegisterUtils {

    private RegisterUtils() {
    }

    public static String getMiPushCid() {
        return MiPushClient.getRegId(GlobalContext.getAppContext());
    }

    public static String getJPushCid() {
        return JPushInterface.getRegistrationID(GlobalContext.getAppContext());
    }

    /**
     * Returns false for null or empty input; a whitespace-only token still passes.
     */
    public static boolean isDeviceTokenValid(String token) {
        return !TextUtils.isEmpty(token);
    }


}
