/*
 * Static helpers that build OkHttp GET, POST and PUT requests and wrap them as RxJava Observables,
 * plus a file download with progress reporting. Each request method adds the optional headers,
 * creates a Call on the shared client from OkHttpClientManager and passes client and call to
 * RxOkHttp, so the request runs only when the Observable is subscribed. download instead enqueues
 * its call at once on a copy of the client that wraps each response body in ProgressResponseBody,
 * then streams the body to a file. All public methods are static synchronized, so they serialize
 * on the class lock, but only request building happens under it.
 */
package com.pelvonia.amino.network.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;

public class OkHttpWorker {

    /**
     * Shared media types for callers building a RequestBody; nothing in this class uses them.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType textMediaType =MediaType.parse("text/plain; charset=utf-8");

    /**
     * autoRetry is passed through to RxOkHttp unchanged; no network work starts here.
     */
    public static synchronized Observable<NetWorkResultEntity> get(String url, Map<String, String> header, boolean autoRetry) {
        Request request = addHeaders(new Request.Builder(), header)
                .url(url)
                .build();
        // getClient returns the same instance both times unless setClient runs in between.
        Call call = OkHttpClientManager.getClient().newCall(request);
        return RxOkHttp.of(OkHttpClientManager.getClient(), call)
                .setAutoRetry(autoRetry)
                .asObservable();
    }

    public static synchronized Observable<NetWorkResultEntity> post(String url, RequestBody body, Map<String, String> header, boolean autoRetry) {
        Request request = addHeaders(new Request.Builder(), header)
                .url(url)
                .post(body)
                .build();
        Call call = OkHttpClientManager.getClient().newCall(request);
        return RxOkHttp.of(OkHttpClientManager.getClient(), call)
                .setAutoRetry(autoRetry)
                .asObservable();
    }

    public static synchronized Observable<NetWorkResultEntity> put(String url, RequestBody body, Map<String, String> header, boolean autoRetry) {
        Request request = addHeaders(new Request.Builder(), header)
                .url(url)
                .put(body)
                .build();
        Call call = OkHttpClientManager.getClient().newCall(request);
        return RxOkHttp.of(OkHttpClientManager.getClient(), call)
                .setAutoRetry(autoRetry)
                .asObservable();
    }

    /**
     * Returns the enqueued Call, which the caller can use to cancel the download. A successful
     * download gets no completion callback; the listener hears only progress and failures.
     */
    public static synchronized Call download(String url, final String filePath, final ProgressListener listener) {
        Request request = new Request.Builder().url(url).build();
        Call call = withProgress(OkHttpClientManager.getClient(), listener).newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(call,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status reports an IOException carrying the code and skips writing;
                    // the finally block still closes the response.
                    if (!response.isSuccessful()) {
                        listener.onFailure(call, new IOException("Unexpected code " + response.code()));
                        return;
                    }
                    is = response.body().byteStream();
                    File file = new File(filePath);
                    // FileOutputStream creates the file at filePath, or truncates it if present.
                    fos = new FileOutputStream(file);
                    // Reading byteStream pulls bytes through ProgressResponseBody's source, which
                    // is what fires onProgress; each read takes at most 1024 bytes.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Errors while streaming go to the listener after logging; the partly written
                    // file is not removed.
                    listener.onFailure(call, e);
                } finally {
                    // An IOException from flush or close here propagates out of onResponse.
                    response.close();
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                }
            }
        });
        return call;
    }

    /**
     * newBuilder leaves the shared client unchanged; the progress interceptor is added only to
     * this copy, built once per download.
     */
    static OkHttpClient withProgress(OkHttpClient client, final ProgressListener listener) {
        return client.newBuilder().addNetworkInterceptor(chain -> {
            // As a network interceptor it sees the network response and swaps its body, so every
            // later read reports progress.
            Response response = chain.proceed(chain.request());
            return response.newBuilder()
                    .body(new ProgressResponseBody(response.body(), listener))
                    .build();
        }).build();
    }

    /**
     * addHeader appends, so values are added rather than replacing ones already set; a null map
     * adds nothing.
     */
    static Request.Builder addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }
        return builder;
    }
}
