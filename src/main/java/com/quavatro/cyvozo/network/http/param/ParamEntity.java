/*
 * Mutable request parameters with chained setters: each setter assigns its field and returns this,
 * so calls like headers(map).requestUrl(url).builder(b) fill one object.
 */
package com.quavatro.cyvozo.network.http.param;

import com.quavatro.cyvozo.network.builder.URLBuilder;

import java.util.LinkedHashMap;

public class ParamEntity implements IParamEntity {
    public LinkedHashMap headerMap;
    public String requestUrl;
    private URLBuilder builder;

    @Override
    public ParamEntity headers(LinkedHashMap params) {
        // Stores the caller's map reference, so later changes to that map show up here.
        this.headerMap = params;
        return this;
    }

    @Override
    public ParamEntity requestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    @Override
    public ParamEntity builder(URLBuilder builder) {
        this.builder = builder;
        return this;
    }

    @Override
    public URLBuilder getBuilder() {
        return builder;
    }
}
