/*
 * Wraps a URL as an OkHttp GET. DownloadManager uses getUrl as its map key and build for the call.
 */
package com.quavatro.cyvozo.network.http.request;

import okhttp3.Request;

/**
 * A plain GET of one URL.
 */
public class GetRequest {

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Request build() {
        return new Request.Builder().url(url).get().build();
    }
}
