/*
 * Holds the process-wide backup settings: the timeouts, the HttpChannel factory and the function
 * that maps a slot to a server URL. install replaces the static instance, and getConfig fails
 * through checkState until one is installed. The fields are public and mutable, and they are read
 * again on each request, so changes apply to the next round.
 */
package com.wellara.conn.extend.sa.backup;

import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

import java.util.concurrent.TimeUnit;

import xin.banana.base.Function;
import xin.banana.base.Supplier;

public class SaBackupConfig {

    private static final String TAG = "SaBackupConfig";
    private static volatile SaBackupConfig sConfig;

    /**
     * The defaults are 3000 ms to connect and 120000 ms to read.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(3);
    public static final int DEFAULT_READ_TIMEOUT = (int) TimeUnit.MINUTES.toMillis(2);
    public static final Supplier<HttpChannel> DEFAULT_CHANNEL_FACTORY = DefaultHttpChannel::new;

    public int connectTimeoutInMills = DEFAULT_CONNECT_TIMEOUT;
    public int readTimeoutInMills = DEFAULT_READ_TIMEOUT;
    // 每次订阅时创建 HttpChannel 的工厂，默认使用 HttpURLConnection
    public Supplier<HttpChannel> httpChannelFactory = DEFAULT_CHANNEL_FACTORY;
    // 获取订阅地址的函数
    public final Function<Integer, String> getServer;

    public SaBackupConfig(Function<Integer, String> getServer) {
        this.getServer = getServer;
    }

    @Override
    public String toString() {
        return "SaBackupConfig{" +
                "connectTimeoutInMills=" + connectTimeoutInMills +
                ", readTimeoutInMills=" + readTimeoutInMills +
                ", httpChannelFactory=" + httpChannelFactory +
                ", getServer=" + getServer +
                '}';
    }

    /**
     * A later install replaces the earlier one. Installing null makes later getConfig calls fail.
     */
    public static void install(SaBackupConfig config) {
        ConnLog.i(TAG, "new config: " + config);
        sConfig = config;
    }

    static SaBackupConfig getConfig() {
        ConnUtils.checkState(sConfig != null);
        return sConfig;
    }

    /**
     * The factory is called on every call, so each request gets a new channel instance from it.
     */
    static HttpChannel getHttpChannel() {
        return getConfig().httpChannelFactory.get();
    }
}
