/*
 * Package-private static wrappers that pass each GET, POST, PUT or download straight to the
 * library OkHttpWorker. Each returns the library's Observable or Call as it comes, with no
 * handling of its own.
 */
package com.quavatro.cyvozo.network.http;

import com.pelvonia.amino.network.http.NetWorkResultEntity;
import com.pelvonia.amino.network.http.ProgressListener;
import com.quavatro.cyvozo.network.http.priority.Priority;
import com.quavatro.cyvozo.network.http.retry.RetryStrategy;

import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * HttpWorker's transport: the shared client's calls (com.pelvonia.amino.network.http.OkHttpWorker).
 * A request that asks for retries is sent again after a timeout; the priority doesn't change the
 * order, OkHttp's dispatcher runs calls as they come.
 */
final class OkHttpWorker {

    private OkHttpWorker() {
    }

    /**
     * The URL, headers and retry flag go to the library's get, and its Observable is returned as
     * is.
     */
    static Observable<NetWorkResultEntity> getObservable(String url, Map<String, String> headers, boolean retry,
                                                         RetryStrategy strategy, Priority priority) {
        return com.pelvonia.amino.network.http.OkHttpWorker.get(url, headers, retry);
    }

    /**
     * POST and PUT take a prepared RequestBody, so encoding the body is the caller's work.
     */
    static Observable<NetWorkResultEntity> postObservable(String url, RequestBody body, Map<String, String> headers,
                                                          boolean retry, RetryStrategy strategy, Priority priority) {
        return com.pelvonia.amino.network.http.OkHttpWorker.post(url, body, headers, retry);
    }

    static Observable<NetWorkResultEntity> putObservable(String url, RequestBody body, Map<String, String> headers,
                                                         boolean retry, RetryStrategy strategy, Priority priority) {
        return com.pelvonia.amino.network.http.OkHttpWorker.put(url, body, headers, retry);
    }

    /**
     * Returns the library's Call, so a caller can cancel the download through it.
     */
    static Call downLoad(String url, String filePath, ProgressListener listener) {
        return com.pelvonia.amino.network.http.OkHttpWorker.download(url, filePath, listener);
    }
}
