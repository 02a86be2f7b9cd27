/*
 * Refreshes connection addresses and timeouts from the server. A periodic task requests the config
 * every 60 s after a 1 s delay. On success the config goes to the UA, SA, timeout and SA backup
 * managers in turn.
 */
package com.pelvonia.amino.connection.conn.config;

import com.pelvonia.amino.base.utils.log.Logger;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.pelvonia.amino.connection.conn.assmble.ConfigConnections;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarBaseModelCallBack;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

public class ConnConfigManager {

    private ConnConfigManager() {

    }

    public static void initOnMainProcess() {
        RxExecutors.Computation.schedulePeriodically((Action0) ConnConfigManager::refreshConnectionHost, 1, 60, TimeUnit.SECONDS);
    }

    /**
     * The flag is set before a request and cleared in both callbacks, so a tick that finds a
     * request still running is skipped.
     */
    private static volatile boolean isRequesting;

    /**
     * 更新底层连接的IP和超时时间
     */
    static void refreshConnectionHost() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        StarRepository.getInstance().getConnConfig(ConfigConnections.APP_SESSION.rawValue)
                .subscribe(new StarBaseModelCallBack<ConnConfig>() {
                    @Override
                    protected void onSafeSuccess(ConnConfig config) {
                        ConnConfigManager.updateConfig(config);
                        ConnConfigManager.isRequesting = false;
                    }

                    @Override
                    protected void onSafeFailed(int code, String message) {
                        ConnConfigManager.isRequesting = false;
                    }
                });
    }

    private static void updateConfig(ConnConfig config) {
        Logger.d("live/conn/ip addr update", config);
        UaIpManager.updateUaRemoteHost(config.getUaHost());
        SaIpManager.updateSaIpList(config.getSaSlotHost());
        // updateConnTimeout also reruns configConnection, so the new timeouts take effect as soon
        // as they are stored.
        ConnTimeManager.updateConnTimeout(config);
        SaBackupManager.updateConfig(config);
    }

}
