/*
 * Gson model of the HTTP connection-config response. Its helpers turn the raw "ip:port" strings
 * into socket addresses for UA and for each SA slot, and collect the SA backup URIs per slot. Each
 * address list is shuffled, and slots left with no usable entry are dropped from the maps. The
 * timeout fields are seconds that are handed on to ConnTimeManager.
 */
package com.pelvonia.amino.connection.conn.config;

import android.text.TextUtils;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;
import com.wellara.conn.core.addr.ConnSocketAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对应于 http 返回结构
 */
public class ConnConfig extends BaseModel implements ProguardKeep {
    @SerializedName("uaip")
    public List<String> uaip;

    @SerializedName("slot_saip")
    public List<SaHost> slotSaIp; // sa ip config field

    /**
     * Timeouts are in seconds, since ConfigConnections multiplies the stored values by 1000. A
     * field missing from the JSON stays 0, which falls outside ConnTimeManager's validator range
     * of 1 to 99.
     */
    @SerializedName("uaconnect_timeout")
    public int uaconnectTimeout;

    @SerializedName("saconnect_timeout")
    public int saconnectTimeout;

    @SerializedName("subscribe_timeout")
    public int subscribeTimeout;

    @SerializedName("sa_backup_connect_timeout")
    public int saBackupConnectTimeout;

    @SerializedName("saBackupReadtimeout")
    public int saBackupReadTimeout;

    @SerializedName("heartbeat_interval")
    public int heartbeatInterval;

    @SerializedName("handshake_timeout")
    public int handshakeTimeout;

    @SerializedName("ua_login_timeout")
    public int uaLoginTimeout;


    /**
     * 获取保存的 sa 主机的信息
     */
    Map<Integer, List<ConnSocketAddress>> getSaSlotHost() {
        // A null or empty slot list gives an immutable empty map.
        if (CollectionUtils.isEmpty(slotSaIp)) {
            return Collections.emptyMap();
        }
        Map<Integer, List<ConnSocketAddress>> map = new HashMap<>();
        for (SaHost host : slotSaIp) {
            List<ConnSocketAddress> addrs = transIpList2RemoteSocketAddrs(host.ip);
            if (!CollectionUtils.isEmpty(addrs)) {
                // If two hosts share a slot number, the later one replaces the earlier.
                map.put(host.slot, addrs);
            }
        }
        return map;
    }

    public Map<Integer, List<String>> getSaBackupSlotUrl() {
        if (CollectionUtils.isEmpty(slotSaIp)) {
            return Collections.emptyMap();
        }
        Map<Integer, List<String>> map = new HashMap<>();
        for (SaHost host : slotSaIp) {
            List<String> backup = host.backup_uri;
            if (!CollectionUtils.isEmpty(backup)) {
                // Slots without backup URIs are left out, and each list is stored as received.
                map.put(host.slot, backup);
            }
        }
        return map;
    }

    /**
     * 获取保存的 UA 主机的信息
     */
    public List<ConnSocketAddress> getUaHost() {
        return transIpList2RemoteSocketAddrs(uaip);
    }

    private List<ConnSocketAddress> transIpList2RemoteSocketAddrs(List<String> ips) {
        if (CollectionUtils.isEmpty(ips)) {
            return Collections.emptyList();
        }
        List<ConnSocketAddress> addrs = new ArrayList<>(ips.size());
        // Entries that fail to parse are skipped and the rest are shuffled, so the order differs
        // from the JSON and can change between calls.
        for (String ip : ips) {
            ConnSocketAddress addr = trans2RemoteSocketAddr(ip);
            if (addr != null) {
                addrs.add(addr);
            }
        }
        // shuffle these address
        Collections.shuffle(addrs);
        return addrs;
    }

    private static ConnSocketAddress trans2RemoteSocketAddr(String addr) {
        String[] segs = addr.split(":");
        if (segs.length != 2) {
            return null;
        }
        try {
            int port = Integer.parseInt(segs[1]);
            String ip = segs[0];
            if (TextUtils.isEmpty(ip)) {
                return null;
            }
            return new ConnSocketAddress(ip, port);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One SA slot as the server returns it: its number, its "ip:port" strings and its backup URIs.
     */
    public static class SaHost implements ProguardKeep {
        @SerializedName("slot")
        public int slot;

        @SerializedName("ip")
        public List<String> ip;

        @SerializedName("backup_uri")
        public List<String> backup_uri;

        @Override
        public String toString() {
            return "SaHost{" +
                    "slot=" + slot +
                    ", ip=" + ip +
                    ", backup_uri=" + backup_uri +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ConnConfig{" +
                "uaip=" + uaip +
                ", slot_saip=" + slotSaIp +
                ", uaconnect_timeout=" + uaconnectTimeout +
                ", saconnect_timeout=" + saconnectTimeout +
                ", sa_backup_connect_timeout=" + saBackupConnectTimeout +
                ", saBackupReadtimeout=" + saBackupReadTimeout +
                ", heartbeat_interval=" + heartbeatInterval +
                ", handshake_timeout=" + handshakeTimeout +
                ", ua_login_timeout=" + uaLoginTimeout +
                ", subscribe_timeout=" + subscribeTimeout +
                '}';
    }
}
