/*
 * Keeps one saved address list per slot, each in its own ConnAddrStore that is created on first
 * use and cached in a map. updateSaIpList writes every slot it is given, addrs reads one slot
 * back, and clear empties every store created so far. Map access goes through synchronized
 * methods, so two threads asking for the same slot share one store.
 */
package com.pelvonia.amino.connection.conn.config;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.util.AminoConfig;
import com.wellara.conn.core.addr.ConnSocketAddress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaIpManager {

    private SaIpManager() {
    }

    private static final Map<Integer, ConnAddrStore> stores = new HashMap<>();

    /**
     * The key is an environment prefix chosen by AminoConfig.isTest() followed by the slot number,
     * so each slot in each environment has its own entry.
     */
    private static String getCacheKey(int slot) {
        final String env;
        if (AminoConfig.isTest()) {
            env = "inke.conn.sa.host.Public_slot";
        } else {
            env = "inke.conn.sa.host.Test_slot";
        }
        return env + slot;
    }

    private synchronized static ConnAddrStore getHostStore(int slot) {
        ConnAddrStore s = stores.get(slot);
        if (s != null) {
            return s;
        }
        s = new ConnAddrStore(getCacheKey(slot));
        stores.put(slot, s);
        return s;
    }

    /** Forgets the saved hosts of every slot. */
    public static synchronized void clear() {
        // Slots whose store was never created in this process are not touched.
        for (ConnAddrStore store : stores.values()) {
            store.save(new java.util.ArrayList<ConnSocketAddress>());
        }
    }

    public static List<ConnSocketAddress> addrs(int slot) {
        final List<ConnSocketAddress> addrs = getHostStore(slot).load();
        if (addrs.isEmpty()) {
            Logger.w("广播链接地址为空，重新请求地址");
        }
        return addrs;
    }

    static void updateSaIpList(Map<Integer, List<ConnSocketAddress>> slots) {
        Logger.i("更新Sa Host: %s", slots);
        for (Map.Entry<Integer, List<ConnSocketAddress>> entry : slots.entrySet()) {
            final Integer key = entry.getKey();
            final List<ConnSocketAddress> value = entry.getValue();

            // Empty lists are saved as given and replace that slot's hosts.
            getHostStore(key).save(value);
        }
    }
}
