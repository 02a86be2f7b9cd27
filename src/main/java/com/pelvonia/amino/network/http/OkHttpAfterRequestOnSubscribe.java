/*
 * Adapts an OkHttp Call to an RxJava Emitter: it enqueues the call, emits a NetWorkResultEntity
 * and then completes. Each outcome it reports, failures included, arrives as an entity rather than
 * through onError, and timeouts are retried on new calls built from the same request.
 */
package com.pelvonia.amino.network.http;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * http request执行
 */
public class OkHttpAfterRequestOnSubscribe implements Action1 {
    private final int MAX_RETRIES = 10;
    private boolean retryOnTimeout = true;
    /**
     * Kept on the instance and never reset, so the limit is shared by every subscription to the
     * same object.
     */
    private int retryCount = 0; // 仅能尝试10次
    private OkHttpClient client;
    private Call call;

    @Override
    public void call(Object o) {
        subscribe((Emitter) o);
    }

    public OkHttpAfterRequestOnSubscribe(OkHttpClient client, Call call) {
        this.call = call;
        this.client = client;
    }

    /*重新设置retryOnTimeout*/
    public OkHttpAfterRequestOnSubscribe(OkHttpClient client, Call call, boolean retryOnTimeout) {
        this.call = call;
        this.client = client;
        this.retryOnTimeout = retryOnTimeout;
    }

    public void subscribe(final Emitter<NetWorkResultEntity> emitter) {
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException) {   //网络访问时请求超时涉及重试机制
                    // Example with retries on: timeouts at counts 0 through 9 each start a new
                    // call, so the eleventh timeout, at count 10, emits the failure, giving at
                    // most eleven attempts in all. Each retry reuses this same callback.
                    if (retryOnTimeout && retryCount < MAX_RETRIES) {
                        retryCount++;
                        client.newCall(call.request()).enqueue(this);
                    } else {
                        NetWorkResultEntity netWorkResultEntity = new NetWorkResultEntity("", (Headers)null);
                        netWorkResultEntity.markFailed(e.getMessage());
                        emitter.onNext(netWorkResultEntity);
                        emitter.onCompleted();
                    }
                } else {                         //其他非网络访问时异常同样也会返回NetWorkResultEntity
                    NetWorkResultEntity netWorkResultEntity = new NetWorkResultEntity("", (Headers)null);
                    netWorkResultEntity.markFailed(e.getMessage());
                    emitter.onNext(netWorkResultEntity);
                    emitter.onCompleted();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status, error codes included, yields a successful entity with the body
                // text; judging that body is left to the responser.
                String resultStr = response.body().string();
                Headers headers = response.headers();
                NetWorkResultEntity netWorkResultEntity = new NetWorkResultEntity(resultStr, headers);
                emitter.onNext(netWorkResultEntity);
                emitter.onCompleted();
            }
        };

        // Unsubscribing cancels the Call passed to the constructor.
        emitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        });
        call.enqueue(callback);
    }


}
