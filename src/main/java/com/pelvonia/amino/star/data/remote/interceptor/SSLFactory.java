package com.pelvonia.amino.star.data.remote.interceptor;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * The TLS context of the API client: the platform's default trust (no pinned certificate is in the
 * tree).
 */
public final class SSLFactory {

    public static final SSLContext sslContext = create();

    /** The platform's host name check. */
    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private SSLFactory() {
    }

    private static SSLContext create() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
            return context;
        } catch (Exception e) {
            throw new IllegalStateException("TLS is not available", e);
        }
    }
}
