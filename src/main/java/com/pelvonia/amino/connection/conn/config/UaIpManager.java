/*
 * Holds the saved address list for the user connection in a single ConnAddrStore. Its key is fixed
 * by AminoConfig.isTest() when the class loads. updateUaRemoteHost replaces the list, clear saves
 * an empty one, and addrs reads it back.
 */
package com.pelvonia.amino.connection.conn.config;

import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.util.AminoConfig;
import com.wellara.conn.core.addr.ConnSocketAddress;

import java.util.List;

public class UaIpManager {

    private UaIpManager() {
    }

    private static final ConnAddrStore hostStore = new ConnAddrStore(getCacheKey());

    private static String getCacheKey() {
        return AminoConfig.isTest() ? "inke.conn.ua.host.Test" : "inke.conn.ua.host.PUBLIC";
    }

    static void updateUaRemoteHost(List<ConnSocketAddress> hosts) {
        Logger.i("live/conn/update Ua host: %s", hosts);
        // An empty update is ignored, so the hosts already saved are kept.
        if (CollectionUtils.isEmpty(hosts)) {
            return;
        }
        hostStore.save(hosts);
    }

    /** Forgets the saved hosts, so the next connection waits for a fresh address list. */
    public static void clear() {
        hostStore.save(new java.util.ArrayList<ConnSocketAddress>());
    }

    public static List<ConnSocketAddress> addrs() {
        final List<ConnSocketAddress> addrs = hostStore.load();
        if (addrs.isEmpty()) {
            Logger.w("live/conn/用户链接地址为空，重新请求地址");
        }
        return addrs;
    }
}
