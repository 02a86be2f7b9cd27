package com.pelvonia.amino.star.data.remote.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Request signing/encryption of the API client. No key material is in the tree, so requests pass
 * unchanged.
 */
public class SSEncryptorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
