package com.quavatro.cyvozo.network.http;

import java.util.LinkedHashMap;

import okhttp3.Headers;

/**
 * The headers of one request, in the order they were put; a later put of a name replaces it.
 */
public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public Headers toHeaders() {
        Headers.Builder builder = new Headers.Builder();
        for (String key : headersMap.keySet()) {
            builder.add(key, headersMap.get(key));
        }
        return builder.build();
    }
}
