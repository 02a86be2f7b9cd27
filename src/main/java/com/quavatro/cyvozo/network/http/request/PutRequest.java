/*
 * Supplies PUT as the method for BaseBodyRequest, which builds the URL, headers and multipart body
 * around it.
 */
package com.quavatro.cyvozo.network.http.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends the body as an HTTP PUT.
 */
public class PutRequest extends BaseBodyRequest {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    public Request.Builder method(Request.Builder builder, RequestBody body) {
        return builder.put(body);
    }
}
