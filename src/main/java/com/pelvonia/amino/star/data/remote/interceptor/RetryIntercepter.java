package com.pelvonia.amino.star.data.remote.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Retry of the API client. It runs as a network interceptor, which OkHttp lets call proceed() only
 * once, so it passes the request on; connection failures are retried by OkHttp itself
 * (retryOnConnectionFailure, on by default).
 */
public class RetryIntercepter implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
