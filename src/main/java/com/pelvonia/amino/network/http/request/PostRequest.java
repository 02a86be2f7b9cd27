/*
 * Sends the body built by BaseBodyRequest (bytes, a file or empty) with the POST method.
 */
package com.pelvonia.amino.network.http.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseBodyRequest {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(Request.Builder builder, RequestBody body) {
        return builder.post(body).build();
    }
}
