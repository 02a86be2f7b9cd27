/*
 * Rewrites each outgoing request's URL by appending the parameters returned by AtomManager, then
 * passes the rewritten request on.
 */
package com.pelvonia.amino.star.data.remote.interceptor;

import com.pelvonia.amino.network.atom.AtomManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common (atom) parameters to the query of every API request; a parameter the request
 * already has is kept.
 */
public class HttpNetParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        Map<String, String> params = AtomManager.getInstance().getAtomParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The check uses the original URL, not the builder, so a key the request already
                // carries is not added twice. Entries with a null value are skipped.
                if (request.url().queryParameter(entry.getKey()) == null && entry.getValue() != null) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        // When the map is null, the request proceeds with its URL unchanged.
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
