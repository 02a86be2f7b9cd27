/*
 * Singleton that creates badge views bound to target views and keeps their visibility in step with
 * RedDotDataManager. refresh asks the data layer whether a key should show and shows or hides the
 * given view to match. dismiss asks the data layer to record the key as dismissed and hides the
 * view only when that succeeds. The key constants are entry ids matched against the ids in the
 * server configuration, and the gravity constants choose where a default badge sits on its target.
 */
package com.quavatro.cyvozo.mechanism.red.dot;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.quavatro.cyvozo.mechanism.red.dot.model.RedDotDataManager;
import com.quavatro.cyvozo.mechanism.red.dot.view.IRedDotView;
import com.quavatro.cyvozo.mechanism.red.dot.view.RedDotView;

/**
 * 获取红点 RedDotView，并管理 RedDotView 的刷新和消除
 */
public final class RedDotManager {
    /**
     * Holder idiom: INSTANCE is built on the first getImpl call, and the JVM's class
     * initialization makes that happen once even across threads.
     */
    private static final class HolderClass {
        private static final RedDotManager INSTANCE = new RedDotManager();
    }

    private RedDotManager() {
    }

    public static RedDotManager getImpl() {
        return HolderClass.INSTANCE;
    }

    public static final String KEY_LIVE_ROOM_GIFT_WALL = "300101"; // 直播间游戏礼物墙
    public static final String KEY_LIVE_ROOM_GIFT_WALL_EXCHANGE_DIAMONDS = "100402"; // 礼物墙兑现功能
    public static final String KEY_PERSONAL_CENTER_ICON = "200101";  //图标
    public static final String KEY_PERSONAL_CENTER_GRADE = "200201";  //等级
    public static final String KEY_PERSONAL_CENTER_ACCOUNT = "100101";  //我的账号
    public static final String KEY_PERSONAL_CENTER_INCOME = "100201";  //我的收入
    public static final String KEY_PRESONAL_CENTER_MYGIFTPACKAGE = "100701";  //我的礼包

    /**
     * Gravity flags are OR-ed together, so each constant fixes both the horizontal and the
     * vertical placement passed to getDefaultRedDotView.
     */
    public static final int POSITION_TOP_RIGHT = Gravity.TOP | Gravity.END;
    public static final int POSITION_CENTER_LEFT = Gravity.START | Gravity.CENTER_VERTICAL;

    /**
     * Parsed once for the singleton and used as the background of every badge created by
     * getDefaultRedDotView.
     */
    private int defaultColor = Color.parseColor("#FF506D");

    /**
     * 刷新已显示的 RedDotView
     *
     * @param key 刷新 redDoView 的 key
     */
    public void refresh(String key) {
        refresh(key, null);
    }

    /**
     * 刷新已显示的 RedDotView
     *
     * @param key 刷新 redDoView 的 key
     */
    public void refresh(String key, IRedDotView redDotView) {
        // With no view there is nothing to update, and the data layer is not consulted.
        if (redDotView == null) {
            return;
        }
        // Visibility comes entirely from the data layer's rules for this key, so the view is never
        // shown for a key absent from the loaded configuration.
        if (RedDotDataManager.getImpl().isShow(key)) {
            redDotView.show();
        } else {
            redDotView.hide(false);
        }
    }

    /**
     * 消除已显示的 RedDotView
     *
     * @param key 消除 redDoView 的 key
     * @return 是否消除
     */
    public boolean dismiss(String key, IRedDotView redDotView) {
        // Passing true lets the data layer send a click report for entries whose configuration
        // asks for one.
        return dismiss(key, redDotView, true);
    }

    /**
     * 消除已显示的 RedDotView
     *
     * @param key 消除 redDoView 的 key
     * @return 是否消除
     */
    public boolean dismiss(String key, IRedDotView redDotView, boolean is) {
        if (redDotView != null) {
            // The data layer returns true only for a version-based entry whose children are all
            // hidden, and then the view is hidden; otherwise the view is left as it is.
            boolean dismiss = RedDotDataManager.getImpl().hide(key, is);
            if (dismiss) {
                redDotView.hide(false);
            }
            return dismiss;
        }
        // A null view returns false before the data layer is called, so no dismissal is stored.
        return false;
    }

    /**
     * 获取一个默然的 RedDotView
     */
    public IRedDotView getDefaultRedDotView(Context context, View target) {
        return getDefaultRedDotView(context, target, POSITION_TOP_RIGHT);
    }

    /**
     * 获取一个默然的 RedDotView
     */
    public IRedDotView getDefaultRedDotView(Context context, View target, int gravity) {
        // Each call builds a new view attached to target; the caller keeps it and passes it to
        // refresh and dismiss.
        IRedDotView redDotView = new RedDotView(context)
                .bindTarget(target)
                .setBadgeNumber(-1)
                .setShowShadow(false)
                .setGravityOffset(0, 0, true)
                .setBadgeGravity(gravity)
                .setBadgePadding(3.5f, true)
                .setBadgeBackgroundColor(defaultColor);
        return redDotView;
    }
}
