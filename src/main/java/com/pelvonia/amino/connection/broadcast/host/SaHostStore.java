/*
 * Supplies "host:port" endpoints for the broadcast connection. A persisted string set is preferred
 * whenever it yields a valid host; otherwise a built-in default set for the test or production
 * environment is used. The chosen list is parsed into pairs, cached in memory, shuffled once per
 * load, and handed out round-robin by nextHost. saveHosts persists a non-empty list and clears the
 * loaded flag, so the next nextHost call reloads and reshuffles.
 */
package com.pelvonia.amino.connection.broadcast.host;

import android.util.Pair;

import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.pelvonia.amino.util.AminoConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 广播ip地址管理
 */
public class SaHostStore {

    private static final String TAG = "IpManager";

    private SaHostStore() {
    }


    /**
     * ip列表持久化存储
     * <p>
     * ipListStore.set 用于保存最新的ip列表
     */
    private static PreferenceStore.StringSetStore ipListStore = PreferenceStore.ofStringSet("trivia.sa.ip-list", Collections.<String>emptySet());

    /**
     * 当前 {@link #hostCache} 指针
     */
    private static int hostIndex = 0;

    /**
     * 内存中缓存ip列表，保证使用时不需要频繁从外存中读取
     */
    private static List<Pair<String, Integer>> hostCache;

    /**
     * Volatile because saveHosts is not synchronized and may clear the flag from any thread;
     * nextHost reads it under the class lock.
     */
    private static volatile boolean hostsLoaded = false;

    private static final Supplier<Set<String>> defaultHostsSupplier = Suppliers.b(
            Suppliers.a(new Supplier<Set<String>>() {
                @Override
                public Set<String> get() {
                    return defaultHosts();
                }

                // Builds a one-element unmodifiable set whose entry depends on
                // AminoConfig.isTestEnv.
                public Set<String> defaultHosts() {
                    HashSet<String> hosts = new HashSet<>();
                    if (AminoConfig.isTestEnv()) {
                        hosts.add("10.111.70.199:8080");
                    } else {
                        hosts.add("sa.host.example:81");
                    }
                    return Collections.unmodifiableSet(hosts);
                }
            }));

    /**
     * 获取下一个尝试的ip
     * 策略为：对ip进行随机排列，每次获取时采用轮询的模式获取对应ip
     */
    public static synchronized Pair<String, Integer> nextHost() {
        // A reload keeps hostIndex, so the rotation resumes from its old count against the new
        // list: an index of 5 over 3 hosts picks element 2.
        if (hostCache == null || !hostsLoaded) {
            hostsLoaded = true;
            hostCache = loadHosts();
            Collections.shuffle(hostCache);
        }

        int size = hostCache.size();
        Pair<String, Integer> pair = hostCache.get(hostIndex % size);
        hostIndex++;

        return pair;
    }

    public static void saveHosts(Collection<String> hosts) {
        // A null or empty collection leaves both the stored list and the cache unchanged.
        if (CollectionUtils.isEmpty(hosts)) {
            return;
        }
        // Stores a copy, so later changes to the caller's collection do not reach the store.
        ipListStore.set(new HashSet<>(hosts));

        hostsLoaded = false;
    }

    private static Pair<String, Integer> parseHost(String hostPort) {
        // Exactly one ':' is required: "h:81" gives ("h", 81), while "h" or a string with two or
        // more colons gives null. A non-numeric port also gives null, and the port value is not
        // range-checked.
        String[] parts = hostPort.split(":");
        if (parts.length != 2) {
            return null;
        }

        String host = parts[0];
        try {
            return Pair.create(host, Integer.parseInt(parts[1]));
        } catch (NumberFormatException ignored) {
        }

        return null;
    }

    private static List<Pair<String, Integer>> parseHosts(Collection<String> items) {
        // Entries that fail to parse are dropped silently, and the result follows the set's
        // iteration order before nextHost shuffles it.
        final List<Pair<String, Integer>> hosts = new ArrayList<>(items.size());
        for (String hostPort : items) {
            Pair<String, Integer> host = parseHost(hostPort);
            if (host != null) {
                hosts.add(host);
            }
        }

        return hosts;
    }

    private static List<Pair<String, Integer>> loadHosts() {
        // The stored list wins whenever it yields at least one valid host; otherwise the defaults
        // are used.
        final Set<String> hosts = ipListStore.get();
        if (!hosts.isEmpty()) {
            final List<Pair<String, Integer>> parsed = parseHosts(hosts);
            if (!parsed.isEmpty()) {
                return parsed;
            }
        }
        return parseHosts(defaultHostsSupplier.get());
    }
}
