/*
 * Static entry points for the push module: setup, unregistering, token and config queries go
 * straight to the PushDispatcher singleton, notification-permission calls go to PushSwitches, and
 * the vendor support checks wrap each SDK call so any Exception becomes false. setDebugMode flips
 * the shared PushSwitches flag that the base receiver reads.
 */
package com.quavatro.cyvozo.push;

import android.app.Activity;
import android.content.Context;

import com.quavatro.cyvozo.push.model.InkePushType;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.vivo.push.PushClient;

import com.quavatro.cyvozo.business.push.platform.oppo.OppoPush;
import app.shared.core.push.PushDispatcher;
import app.shared.core.push.PushDispatcher.PushSwitches;

/**
 * 推送对外接口
 */

public class InkePushManage {

    /**
     * 初始化
     */

    public static void init(Context context, InkePushConfig pushConfig) {
        PushDispatcher.getInstance().init(context, pushConfig);
    }

    /**
     * 注销
     */
    public static void unregister(boolean isNeedDelete) {
        PushDispatcher.getInstance().unregister(isNeedDelete);
    }

    /**
     * 获取当前生效的push type枚举类型
     *
     * @return {@link InkePushType}
     */
    public static InkePushType getPushType() {
        return PushDispatcher.getInstance().getPushType();

    }

    /**
     * 获取token
     */
    public static String getPushToken() {
        return PushDispatcher.getInstance().getPushToken();
    }

    /**
     * 是否支持魅族推送
     */
    public static boolean isSupportMZPush(Context context) {
        // Starts false so the result is false unless the Meizu brand check returns true without
        // throwing.
        boolean isSupport = false;
        try {
            isSupport = MzSystemUtils.isBrandMeizu(context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isSupport;
    }

    /**
     * 是否支持vivo推送
     */
    public static boolean isSupportVPush(Context context) {
        try {
            // Asks the vivo PushClient whether this device supports vivo push; an Exception from
            // it counts as unsupported.
            return PushClient.getInstance(context).isSupport();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否支持OPPO推送
     */
    public static boolean isSupportOPush() {
        // Same rule for OPPO: an Exception from the OPPO SDK means not supported.
        try {
            return OppoPush.isSupportOPush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打开通知权限
     */
    public static void openPushSwitch(Activity activity) {
        PushSwitches.openPushSwitch(activity);
    }

    public static String getJPushToken() {
        return PushDispatcher.getInstance().getJPushToken();
    }

    /**
     * 查询通知权限是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return PushSwitches.isNotificationEnabled(context);
    }

    public static InkePushConfig getPushConfig() {
        return PushDispatcher.getInstance().getPushConfig();
    }

    /**
     * Sets a static flag shared by every caller; InkeBasePushReceiver checks it on each broadcast.
     */
    public static void setDebugMode(boolean isBebug) {
        PushSwitches.debugMode = isBebug;
    }
}
