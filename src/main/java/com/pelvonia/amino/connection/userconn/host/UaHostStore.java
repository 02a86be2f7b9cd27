/*
 * Hands out connection endpoints in rotation from a persisted set of host:port strings, falling
 * back to a built-in default host. nextHost loads and parses the set lazily, shuffles it once per
 * load and then walks it with a counter. saveHosts stores a new set and marks the loaded list
 * stale, so the next nextHost call reloads and reshuffles.
 */
package com.pelvonia.amino.connection.userconn.host;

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

public class UaHostStore {
    private static final String logTag = "IpManager";
    /**
     * Defaults to an empty set, which loadHosts treats as nothing saved.
     */
    private static PreferenceStore.StringSetStore ipListStore = PreferenceStore.ofStringSet("userconnection.IP_LIST", Collections.<String>emptySet());
    private static List<Pair<String, Integer>> hostList;
    /**
     * Not reset on reload; the running count is taken modulo the new size, so an index of 5 on a
     * 3-entry list picks entry 2.
     */
    private static int hostIndex = 0;
    /**
     * Volatile because saveHosts clears it without holding the class lock that nextHost uses.
     */
    private static volatile boolean hostsLoaded = false;

    private UaHostStore() {}

    /**
     * Used while the stored set holds no parsable host; the test environment gets its own host.
     */
    private static final Supplier<Set<String>> defaultHosts = Suppliers.b(
            Suppliers.a(new Supplier<Set<String>>() {
                @Override
                public Set<String> get() {
                    return createDefaultHosts();
                }

                // Each choice is a single host:port string that parseHost accepts, so the fallback
                // list always has one entry and the loaded list is never empty.
                public Set<String> createDefaultHosts() {
                    Set<String> result = new HashSet<>();
                    if (AminoConfig.isTestEnv()) {
                        result.add("10.111.70.199:8080");
                    } else
                        result.add("link.example:80");
                    return Collections.unmodifiableSet(result);
                }
            }));

    public static synchronized Pair<String, Integer> nextHost() {
        if (hostList == null || !hostsLoaded) { // 随机换个顺序试一下
            hostsLoaded = true;
            hostList = loadHosts();
            // Shuffles the freshly parsed ArrayList, so each reload starts from a random order.
            Collections.shuffle(hostList);
        }

        int size = hostList.size();
        Pair<String, Integer> result = hostList.get(hostIndex % size);
        hostIndex++;
        return result;
    }

    /**
     * Empty input is ignored and the current set stays; otherwise a copy is stored, and the next
     * nextHost call reloads from it.
     */
    public static void saveHosts(Collection<String> hosts) {
        if (CollectionUtils.isEmpty(hosts)) {
            return;
        }
        ipListStore.set(new HashSet<String>(hosts));
        hostsLoaded = false;
    }

    /**
     * Accepts exactly one colon followed by an integer port: "h:80" gives (h, 80), while "a:b:c"
     * or "h:web" give null. The port's range is not checked.
     */
    private static Pair<String, Integer> parseHost(String hostPort) {
        String[] hostPortArray = hostPort.split(":");
        if (hostPortArray.length != 2) {
            return null;
        }
        String host = hostPortArray[0];
        int port = 0;

        try {
            port = Integer.parseInt(hostPortArray[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        return Pair.create(host, port);
    }

    /**
     * Drops entries that fail to parse and keeps the set's iteration order for the rest.
     */
    private static List<Pair<String, Integer>> parseHosts(Collection<String> hostSet) {
        List<Pair<String, Integer>> result = new ArrayList<>(hostSet.size());
        for (String hostPort : hostSet) {
            Pair<String, Integer> parsed = parseHost(hostPort);
            if (parsed != null) {
                result.add(parsed);
            }
        }
        return result;
    }

    private static List<Pair<String, Integer>> loadHosts() {
        Set<String> values = ipListStore.get();
        // A non-empty stored set whose entries all fail to parse falls back to the
        // defaults.
        if (!values.isEmpty()) {
            List<Pair<String, Integer>> parsed = parseHosts(values);
            if (!parsed.isEmpty()) {
                return parsed;
            }
        }
        return parseHosts(defaultHosts.get());
    }
}
