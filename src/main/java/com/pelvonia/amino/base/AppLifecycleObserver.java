package com.pelvonia.amino.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.log.Logger;

/**
 * @Description app life cycle
 */

public class AppLifecycleObserver implements LifecycleObserver {


    /**
     * Registered through ProcessLifecycleOwner, so this fires when the first activity starts, not
     * per activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void OnAppForeground() {
        Logger.d("app_life/OnAppForeground");
        ComponentCenter.onAppForeground();
        HqToastUtils.setIsAppBackground(false);

    }

    /**
     * Components are notified before toasts are flagged as background and cleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackground() {
        Logger.d("app_life/onAppBackground");
        ComponentCenter.onAppBackground();
        HqToastUtils.setIsAppBackground(true);
        HqToastUtils.clear();
    }
}
