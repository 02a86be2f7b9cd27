/*
 * Holds the connection timeouts and heartbeat interval as persisted integers. Each is stored under
 * the "inke.conn.timeout-" key prefix with a default in seconds, and all share one validator.
 * updateConnTimeout stores every value from a server config and then rebuilds the connection
 * configuration so the values apply.
 */
package com.pelvonia.amino.connection.conn.config;

import com.pelvonia.amino.connection.conn.assmble.ConfigConnections;
import com.pelvonia.amino.connection.util.IntStore;

import xin.banana.base.Predicate;

public class ConnTimeManager {

    private ConnTimeManager() {
        /*no op*/
    }

    private static final String NameSpace = "inke.conn.timeout-";

    /**
     * Accepts whole seconds from 1 to 99 only.
     */
    private static final Predicate<Integer> Validator = time -> 0 < time && time < 100;

    /**
     * The defaults apply until a value is stored: 10 s for the UA and SA steps and the heartbeat,
     * and 5 s for the backup connect.
     */
    public static final IntStore UaConnectTimeout = new IntStore(NameSpace + "ua-connect", 10, Validator);
    public static final IntStore UaHandshakeTimeout = new IntStore(NameSpace + "ua-handshake", 10, Validator);
    public static final IntStore UaLoginTimeout = new IntStore(NameSpace + "ua-login", 10, Validator);
    public static final IntStore HeartbeatInterval = new IntStore(NameSpace + "heartbeat-interval", 10, Validator);
    public static final IntStore SaConnectTimeout = new IntStore(NameSpace + "sa-connect", 10, Validator);
    public static final IntStore SaSubscribeTimeout = new IntStore(NameSpace + "sa-subscribe", 10, Validator);
    public static final IntStore SaBackupConnectTimeout = new IntStore(NameSpace + "sa-http-connect-timeout", 5, Validator);
    public static final IntStore SaBackupReadTimeout = new IntStore(NameSpace + "sa-http-read-timeout", 100, Validator);

    /**
     * 更保存本地，并重新配置生效
     */
    static void updateConnTimeout(ConnConfig config) {

        SaConnectTimeout.set(config.saconnectTimeout);
        SaSubscribeTimeout.set(config.subscribeTimeout);
        SaBackupConnectTimeout.set(config.saBackupConnectTimeout);
        SaBackupReadTimeout.set(config.saBackupReadTimeout);
        HeartbeatInterval.set(config.heartbeatInterval);
        UaConnectTimeout.set(config.uaconnectTimeout);
        UaHandshakeTimeout.set(config.handshakeTimeout);
        UaLoginTimeout.set(config.uaLoginTimeout);

        // This must run after all the sets, because configConnection reads these stores.
        ConfigConnections.configConnection();
    }

}
