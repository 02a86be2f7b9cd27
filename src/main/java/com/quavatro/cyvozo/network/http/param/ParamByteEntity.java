/*
 * Request parameters carried as a raw byte body plus URL, set through the public fields; every
 * interface method here returns null and stores nothing.
 */
package com.quavatro.cyvozo.network.http.param;

import com.quavatro.cyvozo.network.builder.URLBuilder;

import java.util.LinkedHashMap;

public class ParamByteEntity implements IParamEntity {
    public byte[] bytes;
    public String requestUrl;

    @Override
    public ParamEntity headers(LinkedHashMap params) {
        return null;
    }

    @Override
    public ParamEntity requestUrl(String requestUrl) {
        return null;
    }

    @Override
    public ParamEntity builder(URLBuilder builder) {
        return null;
    }

    @Override
    public URLBuilder getBuilder() {
        return null;
    }
}
