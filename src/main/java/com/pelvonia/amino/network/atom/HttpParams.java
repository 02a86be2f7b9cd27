/*
 * Wraps a parameter map in a read-only view and answers lookups by key; get returns null for a key
 * that is missing.
 */
package com.pelvonia.amino.network.atom;

import java.util.Collections;
import java.util.Map;

/**
 * The common request parameters at one moment (AtomManager.getModel().getHttpParams()).
 */
public class HttpParams {

    private final Map<String, String> params;

    public HttpParams(Map<String, String> params) {
        this.params = Collections.unmodifiableMap(params);
    }

    public String get(String key) {
        return params.get(key);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
