/*
 * Builds and installs the connection library's configuration. Timeouts come from ConnTimeManager,
 * address providers from the UA and SA IP managers, and the class also supplies log and atom-info
 * delegates and factories for both connection types. refreshConfig applies both the main
 * configuration and the SA HTTP backup settings. configConnection is rerun whenever timeouts
 * change, so each call replaces the previous configuration with the currently stored values.
 * Addresses are picked round-robin through a shared counter.
 */
package com.pelvonia.amino.connection.conn.assmble;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.connection.conn.config.ConnTimeManager;
import com.pelvonia.amino.connection.conn.config.CustomConnLog;
import com.pelvonia.amino.connection.conn.config.SaBackupManager;
import com.pelvonia.amino.connection.conn.config.SaIpManager;
import com.pelvonia.amino.connection.conn.config.UaIpManager;
import com.pelvonia.amino.network.atom.AtomManager;
import com.wellara.conn.ConnectionConfiguration;
import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.addr.ConnSocketAddress;
import com.wellara.conn.core.connect.SimpleConnectStrategy;
import com.wellara.conn.core.constant.Version;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.extend.log.ConnStatLog;
import com.wellara.conn.extend.sa.backup.SaBackup;
import com.wellara.conn.extend.sa.backup.SaBackupConfig;
import com.wellara.conn.sa.BroadcastConnection;
import com.wellara.conn.ua.UserConnection;
import com.quavatro.cyvozo.business.audio.room.base.conn.EnterRoomMsgManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ConfigConnections {
    /**
     * The session id is sent in the configuration and is also passed when fetching the remote
     * connection config.
     */
    public static final UInt32 APP_SESSION = UInt32.of(110000L);
    /**
     * The UA and SA providers share one counter, so their picks advance together.
     */
    private static final AtomicInteger sIndex = new AtomicInteger(0);

    private ConfigConnections() {
        /*no op*/
    }

    public static void refreshConfig() {
        configConnection();
        configSaBackup();
    }

    public static void configSaBackup() {
        SaBackupConfig config = new SaBackupConfig(SaBackupManager::getUrl);
        // Stored timeouts are in seconds and are converted to milliseconds here, so 5 becomes
        // 5000.
        config.connectTimeoutInMills = ConnTimeManager.SaBackupConnectTimeout.get() * 1000;
        config.readTimeoutInMills = ConnTimeManager.SaBackupReadTimeout.get() * 1000;
        SaBackupConfig.install(config);
    }

    /**
     * 对 connection 配置的定制： <br/> 1. 配置连接建链的超时时间; <br/> 2. 配置与日志相关的类
     */
    public static void configConnection() {
        ConnectionConfiguration config = new ConnectionConfiguration(APP_SESSION, Version.V_2);
        config.uaConnFactory = ConfigConnections::buildUa;
        config.saConnFactory = ConfigConnections::buildSa;
        config.heartbeatPeriodInSec = ConnTimeManager.HeartbeatInterval.get();
        // Dead-link time is fixed at 120 s rather than read from stored values.
        config.deadLinkTimeInSec = 120;
        config.uaConnectTimeoutInMills = ConnTimeManager.UaConnectTimeout.get() * 1000;
        config.saConnectTimeoutInMills = ConnTimeManager.SaConnectTimeout.get() * 1000;
        config.handshakeTimeoutInMills = ConnTimeManager.UaHandshakeTimeout.get() * 1000;
        config.loginTimeoutInMills = ConnTimeManager.UaLoginTimeout.get() * 1000;
        config.subscribeTimeoutInMills = ConnTimeManager.SaSubscribeTimeout.get() * 1000;
        // The providers are lambdas, so the address lists are looked up each time the library asks
        // and reflect the latest saved lists.
        config.saIpProvider = slot -> selectAddr(SaIpManager.addrs(slot));
        config.uaIpProvider = () -> selectAddr(UaIpManager.addrs());
        config.atomInfoProvider = () -> AtomManager.getInstance().getAtomInJson();
        config.logDelegate = new CustomConnLog();
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.configure(GlobalContext.getAppContext(), config);
    }

    private static ConnSocketAddress selectAddr(List<ConnSocketAddress> addrs) {
        // A null or empty list gives null, meaning no address is offered for that request.
        if (CollectionUtils.isEmpty(addrs)) {
            return null;
        }
        // incrementAndGet first returns 1, so with three addresses the picks run through index 1,
        // 2, 0, 1 and so on.
        return addrs.get(sIndex.incrementAndGet() % addrs.size());
    }

    private static BroadcastConnection buildSa(UInt32 uid) {
        Logger.d("live/conn/build sa!");
        BroadcastConnection sa = new BroadcastConnection(uid);
        sa.setConnectStrategy(new SimpleConnectStrategy());
        // The identity hash in the tag tells apart the logs of different SA instances.
        sa.registerConnStateObserver(new ConnStatLog("BroadcastConnection@0x" + Integer.toHexString(System.identityHashCode(sa))));
        sa.registerConnStateObserver(new SaBackup(sa));
        return sa;
    }

    private static UserConnection buildUa(UInt32 uid, boolean needToProcessGid) {
        Logger.d("live/conn/build ua!");
        UserConnection ua = UserConnection.create(uid, needToProcessGid);
        ua.setConnectStrategy(new SimpleConnectStrategy());
        // Each UA also reports its state changes to the shared EnterRoomMsgManager.
        ua.registerConnStateObserver(EnterRoomMsgManager.getInstance());
        ua.registerConnStateObserver(new ConnStatLog("UserConnection"));
        return ua;
    }
}
