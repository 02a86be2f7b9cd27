package com.quavatro.cyvozo.autotrack.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client the auto tracker uploads and loads its config with.
 */
public class NetworkManager {

    private static final NetworkManager sInstance = new NetworkManager();

    private volatile OkHttpClient mClient;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return sInstance;
    }

    /**
     * Builds a client of its own.
     */
    public void init(Context context) {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public void init(OkHttpClient client) {
        mClient = client;
    }

    public OkHttpClient getClient() {
        return mClient;
    }
}
