package com.quavatro.cyvozo.network.http.param;

import com.app.core.net.param.ParamBuilder;

import java.util.LinkedHashMap;

/**
 * Request parameters carried as a raw byte body plus a target URL, both public fields.
 */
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
    public ParamEntity builder(ParamBuilder builder) {
        return null;
    }

    @Override
    public ParamBuilder getBuilder() {
        return null;
    }
}
