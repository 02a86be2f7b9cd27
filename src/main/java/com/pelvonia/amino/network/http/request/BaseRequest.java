/*
 * Builds and runs one synchronous OkHttp call. The subclass supplies the body and the HTTP method;
 * this class adds the url, the collected headers and, when a callback is set, upload progress
 * reporting. headers and setCallback must be called before execute to take effect.
 */
package com.pelvonia.amino.network.http.request;

import com.pelvonia.amino.network.http.HttpHeaders;
import com.pelvonia.amino.network.http.OkHttpClientManager;
import com.pelvonia.amino.network.http.ProgressListener;
import com.pelvonia.amino.network.upload.AbsCallback;
import com.pelvonia.amino.network.upload.ProgressRequestBody;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to a url, run with the shared OkHttp client. The url is also the request's key.
 */
public abstract class BaseRequest {

    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected AbsCallback callback;

    public BaseRequest(String url) {
        this.url = url;
    }

    /**
     * Requests to the same url share a key.
     */
    public String getKey() {
        return url;
    }

    public BaseRequest headers(HttpHeaders headers) {
        // Merges rather than replaces: a key given again overwrites its earlier value, and other
        // keys are kept.
        this.headers.headersMap.putAll(headers.headersMap);
        return this;
    }

    /**
     * The callback is told of the upload progress of the body while execute runs.
     */
    public BaseRequest setCallback(AbsCallback callback) {
        this.callback = callback;
        return this;
    }

    protected abstract RequestBody generateRequestBody();

    protected abstract Request generateRequest(Request.Builder builder, RequestBody body);

    /**
     * Blocks the calling thread until the answer arrives.
     */
    public Response execute() throws IOException {
        RequestBody body = generateRequestBody();
        if (callback != null) {
            // Wrapping the body reports the bytes sent as OkHttp writes it; without a callback the
            // body goes out unwrapped.
            body = new ProgressRequestBody(body, new ProgressListener() {
                @Override
                public void onProgress(long progress, long total, float percent, long speed) {
                    callback.onUploadProgress(progress, total, percent, speed);
                }

                @Override
                public void onFailure(Call call, Throwable e) {
                }
            });
        }
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            // header() replaces a same-named header on the builder, so each key is sent once.
            builder.header(header.getKey(), header.getValue());
        }
        // Runs on the calling thread and throws IOException on a network failure; the caller owns
        // the Response and must close it.
        return OkHttpClientManager.getClient().newCall(generateRequest(builder, body)).execute();
    }
}
