package com.quavatro.cyvozo.network.http.retry;

/**
 * How often a request that timed out is sent again, when its builder asks for retries.
 */
public class RetryStrategy {

    public static final RetryStrategy DEFAULT = new RetryStrategy(3);

    public final int maxRetries;

    public RetryStrategy(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
