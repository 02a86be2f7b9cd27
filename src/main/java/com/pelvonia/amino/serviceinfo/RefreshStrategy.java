/*
 * Triggers ServiceInfoManager.requestServiceInfo either on a repeating background schedule or on
 * demand, keeping only the manager it was built with.
 */
package com.pelvonia.amino.serviceinfo;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

/**
 * 拉取服务信息
 *
 */

class RefreshStrategy {

    private final ServiceInfoManager serviceInfoManager;

    RefreshStrategy(ServiceInfoManager serviceInfoManager) {
        this.serviceInfoManager = serviceInfoManager;
    }

    void schedulePeriodicRefresh() {
        // Runs on the computation scheduler with no initial delay, then every ten minutes.
        RxExecutors.Computation.schedulePeriodically(new Action0() {
            @Override
            public void call() {
                serviceInfoManager.requestServiceInfo();
            }
        }, 0, 10, TimeUnit.MINUTES);
    }

    void refresh() {
        serviceInfoManager.requestServiceInfo();
    }

    void release() {

    }

}
