/*
 * Bridges a prepared OkHttp Call to an RxJava Observable. The client, call and retry flag go to
 * OkHttpAfterRequestOnSubscribe, which runs once per subscription, and emissions are buffered
 * while the subscriber lags.
 */
package com.pelvonia.amino.network.http;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import rx.Emitter;
import rx.Observable;

public class RxOkHttp {

    private boolean autoRetry = false;
    private OkHttpClient client;
    private Call call;

    public RxOkHttp(OkHttpClient client, Call call) {
        this.client = client;
        this.call = call;
    }

    public static RxOkHttp of(OkHttpClient client, Call call) {
        return new RxOkHttp(client, call);
    }

    /**
     * Returns this for chaining; asObservable reads the flag, so it must be set before that call.
     */
    public RxOkHttp setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }

    public Observable<NetWorkResultEntity> asObservable() {
        return Observable.fromEmitter(new OkHttpAfterRequestOnSubscribe(client, call, autoRetry), Emitter.BackpressureMode.BUFFER);
    }

}
