/*
 * Makes one OkHttp event listener per call. Each listener times the call from its own creation and
 * records the response code once headers arrive. When the call ends or fails, it reports the
 * request host, the elapsed milliseconds and the result code to DomainManager.reportQuality.
 */
package com.galleza.common.network.domain;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

/**
 * Reports each call's host, answer code (-1 on failure) and time to DomainManager.reportQuality.
 */
public class OkHttpEventListenerFactory implements EventListener.Factory {

    @Override
    public EventListener create(Call call) {
        return new EventListener() {
            // The start time is taken when the listener is made for the call, so the reported time
            // covers the whole call.
            private final long start = System.currentTimeMillis();
            // The code stays -1 if response headers never arrive before callEnd.
            private int code = -1;

            @Override
            public void responseHeadersEnd(Call call, Response response) {
                code = response.code();
            }

            @Override
            public void callEnd(Call call) {
                report(call, code);
            }

            @Override
            public void callFailed(Call call, IOException ioe) {
                // A failure always reports -1, even when headers were already received.
                report(call, -1);
            }

            private void report(Call call, int result) {
                DomainManager.getInstance().reportQuality(call.request().url().host(),
                        System.currentTimeMillis() - start, result);
            }
        };
    }
}
