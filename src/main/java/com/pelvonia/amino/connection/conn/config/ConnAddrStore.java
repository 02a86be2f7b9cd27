/*
 * Persists a list of socket addresses in a string preference as "ip:port;" entries and keeps the
 * last saved or loaded list in memory. save writes the preference and then replaces the cache.
 * load returns the cache when it is set; otherwise it parses the stored text and skips malformed
 * entries.
 */
package com.pelvonia.amino.connection.conn.config;

import android.text.TextUtils;

import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.guava.Preconditions;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.wellara.conn.core.addr.ConnSocketAddress;

import java.util.ArrayList;
import java.util.List;

public class ConnAddrStore {
    private final PreferenceStore.StringStore addrStore;
    private List<ConnSocketAddress> addrList;

    /**
     * The key names the preference, whose default is an empty string.
     */
    ConnAddrStore(String key) {
        this.addrStore = PreferenceStore.ofString(key, "");
    }

    public void save(List<ConnSocketAddress> addrs) {
        StringBuilder builder = new StringBuilder();
        for (ConnSocketAddress addr : addrs) {
            builder.append(serialize(addr));
            builder.append(";");
        }
        addrStore.set(builder.toString());
        synchronized (this) {
            // The cache holds the caller's list itself, not a copy.
            addrList = addrs;
        }
    }

    private String serialize(ConnSocketAddress addr) {
        return addr.ip + ":" + addr.port;
    }

    private ConnSocketAddress deserialize(String s) {
        try {
            String[] arr = s.split(":");
            Preconditions.checkState(arr.length == 2);
            String ip = arr[0];
            Preconditions.checkState(!TextUtils.isEmpty(ip));
            int port = Integer.parseInt(arr[1]);
            Preconditions.checkState(port > 0);
            return new ConnSocketAddress(ip, port);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ConnSocketAddress> load() {
        synchronized (this) {
            if (addrList != null) {
                return addrList;
            }
        }
        String raw = addrStore.get();
        // String.split drops trailing empty strings, so the final ";" adds no blank entry. An
        // empty preference still yields one empty piece, which deserialize rejects.
        String[] splits = raw.split(";");
        List<ConnSocketAddress> list = new ArrayList<>(splits.length);
        for (String split : splits) {
            ConnSocketAddress item = deserialize(split);
            if (item != null) {
                list.add(item);
            }
        }

        synchronized (this) {
            // Only a non-empty result is cached, so an empty store is read again on the next load.
            if (!CollectionUtils.isEmpty(list)) {
                if (this.addrList == null) {
                    this.addrList = new ArrayList<>();
                } else {
                    this.addrList.clear();
                }
                this.addrList.addAll(list);
            }
        }
        return list;
    }
}
