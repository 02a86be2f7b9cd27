package com.pelvonia.amino.network.cache;

import com.pelvonia.amino.network.http.NetWorkResultHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers of cacheable requests, by cache key, for the life of the process (the last 100).
 * Entries are kept as NetWorkResultHelper.wrap gives them ({"time": .., "resultJsonStr": ..}),
 * so NetWorkResultHelper.parse(get(key)) yields the answer and its age.
 */
public final class HttpCache {

    private static final int MAX_ENTRIES = 100;

    private static final Map<String, String> cache = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private HttpCache() {
    }

    public static synchronized void put(String key, String value) {
        cache.put(key, NetWorkResultHelper.wrap(value));
    }

    /** The wrapped entry, or null. */
    public static synchronized String get(String key) {
        return cache.get(key);
    }

    public static synchronized void clear() {
        cache.clear();
    }
}
