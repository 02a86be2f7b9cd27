/*
 * Checks connectivity by sending a GET to each configured address in turn on the IO scheduler,
 * counting every address that returns any HTTP response at all. The total is then shown as a toast
 * on the main thread. A missing or empty address list shows a failure toast without sending any
 * request.
 */
package com.quavatro.cyvozo.network.diagnose;

import android.content.Context;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.diagnose.api.NetworkDiagnoseConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests each address of the config off the main thread, logs how each answered, and then tells
 * the user how many of them were reached.
 */
public class NetworkDiagnoseFactory {

    /**
     * Used for both the connect and the read timeout when config.timeout is zero or negative.
     */
    private static final int DEFAULT_TIMEOUT_MS = 5000;

    public void diagnose(Context context, final NetworkDiagnoseConfig config) {
        if (config.urls == null || config.urls.isEmpty()) {
            ToastUtils.show("网络连接失败，请重试");
            return;
        }
        // For example, a timeout of 0 becomes 5000 ms, while 3000 stays 3000 ms for both connect
        // and read.
        int timeout = config.timeout > 0 ? config.timeout : DEFAULT_TIMEOUT_MS;
        // The client is built for this run only, using the chosen timeouts.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        // count emits a single total once every probe has finished; for example, three URLs with
        // two answering shows 2/3.
        Observable.from(config.urls)
                .map(url -> probe(client, url))
                .filter(reached -> reached)
                .count()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reached -> ToastUtils.show("网络诊断完成：" + reached + "/" + config.urls.size() + " 可连接"),
                        e -> IKLog.e(e, "network diagnose failed"));
    }

    private static boolean probe(OkHttpClient client, String url) {
        long start = System.currentTimeMillis();
        // Any status code counts as reached, even 4xx or 5xx; try-with-resources closes the
        // response.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // The elapsed time runs from just before the call until execute returned.
            IKLog.i("network diagnose %s: %d in %d ms", url, response.code(), System.currentTimeMillis() - start);
            return true;
        } catch (Exception e) {
            // Any exception, including timeouts and malformed URLs, counts as unreached instead of
            // ending the stream.
            IKLog.w("network diagnose %s failed: %s", url, e.getMessage());
            return false;
        }
    }
}
