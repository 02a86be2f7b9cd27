package com.pelvonia.amino.network.http;

import java.util.LinkedHashMap;

/**
 * The headers a request sends, in the order they were put. A key put again keeps its last value.
 */
public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
