/*
 * Mutable settings holder for the connection layer, read through ConnectionManager after
 * configure. Only the session and protocol version are fixed at construction. Timeouts, heartbeat
 * and dead-link time have defaults, while the address, info, RSA, signing and executor hooks start
 * null and must be set before the matching ConnectionManager accessor is used. The default
 * factories create connections and attach a ConnStatLog state observer to each.
 */
package com.wellara.conn;

import com.wellara.conn.core.addr.ConnSocketAddress;
import com.wellara.conn.core.crypto.RsaManager;
import com.wellara.conn.core.handler.validate.ValidateIdRequest;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.extend.log.ConnStatLog;
import com.wellara.conn.sa.BroadcastConnection;
import com.wellara.conn.sa.SaConnFactory;
import com.wellara.conn.ua.UaConnFactory;
import com.wellara.conn.ua.UserConnection;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import xin.banana.base.Function;
import xin.banana.base.Supplier;

public class ConnectionConfiguration {
    /**
     * 传参
     */
    public final UInt32 apkSession;
    public final UInt16 uaProtocolVersion;

    /**
     * 连接 工厂和配置项
     */
    public ConnLog logDelegate = com.wellara.conn.core.util.ConnLog.log2Console;

    public boolean isStrictMode = false;

    // 心跳包 时间间隔
    private static final int DEFAULT_HEARTBEAT_PERIOD = 10;
    /**
     * This value is in seconds, and ConnectionManager.configure requires it to be greater than
     * zero.
     */
    public int heartbeatPeriodInSec = DEFAULT_HEARTBEAT_PERIOD;

    // 和ua建立tcp连接的超时时间
    private static final int DEFAULT_CONNECT_TIMEOUT = 5000;
    public int uaConnectTimeoutInMills = DEFAULT_CONNECT_TIMEOUT;

    // 和sa建立tcp连接的超时时间
    public int saConnectTimeoutInMills = DEFAULT_CONNECT_TIMEOUT;

    // 握手的超时时间
    public int handshakeTimeoutInMills = DEFAULT_CONNECT_TIMEOUT;

    // 和ua发送登录消息的超时时间
    public int loginTimeoutInMills = DEFAULT_CONNECT_TIMEOUT;

    // 和sa发送订阅消息的超时时间
    public int subscribeTimeoutInMills = DEFAULT_CONNECT_TIMEOUT;

    // 无消息达到之后被认为是 断线 的时间
    private static final int DEFAULT_DEAD_LINK_TIME = DEFAULT_HEARTBEAT_PERIOD * 20;
    /**
     * The default is 200 seconds (10 × 20); configure rejects a value that is not strictly greater
     * than heartbeatPeriodInSec.
     */
    public int deadLinkTimeInSec = DEFAULT_DEAD_LINK_TIME;

    /**
     * This reads the static default declared below; static fields are initialized before any
     * instance exists, so the default is already set here.
     */
    public com.wellara.conn.ua.UaConnFactory uaConnFactory = defaultUaConnFactory;
    public SaConnFactory saConnFactory = defaultSaConnFactory;
    public Supplier<JSONObject> atomInfoProvider;
    public Supplier<ConnSocketAddress> uaIpProvider;
    public Function<Integer, ConnSocketAddress> saIpProvider;
    public RsaManager rsaManager;
    public Function<ValidateIdRequest, String> signValidateRequest;
    /**
     * Left null, ConnectionManager.executorService falls back to its own shared single-thread
     * scheduler.
     */
    public ScheduledExecutorService executorService;

    private static final com.wellara.conn.ua.UaConnFactory defaultUaConnFactory = (uid, supportHandshake) -> {
        UserConnection connection = UserConnection.create(uid, supportHandshake);
        // The observer is labeled with the runtime class name of whatever UserConnection.create
        // returns.
        connection.registerConnStateObserver(new ConnStatLog(connection.getClass().getSimpleName()));
        return connection;
    };
    private static final SaConnFactory defaultSaConnFactory = uid -> {
        BroadcastConnection connection = new BroadcastConnection(uid);
        connection.registerConnStateObserver(new ConnStatLog("BroadcastConnection"));
        return connection;
    };

    public ConnectionConfiguration(UInt32 apkSession, UInt16 uaProtocolVersion) {
        this.apkSession = apkSession;
        this.uaProtocolVersion = uaProtocolVersion;
    }
}
