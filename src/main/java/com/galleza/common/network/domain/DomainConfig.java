/*
 * Holds the settings used to fetch a key-to-domain map from a list of server addresses. Builder
 * collects the values, checks that addresses, an API path and at least one request parameter were
 * given, and fills in a default OkHttp client and a no-op logger. It then passes everything to the
 * constructor, and consumers read the resulting public fields directly.
 */
package com.galleza.common.network.domain;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galleza.common.network.domain.request.OnDomainRequestCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DomainConfig {

    /**
     * 10 × 60 × 1000 = 600,000 ms. This is the Builder's default interval, and the refresh timer
     * reads it as milliseconds.
     */
    private static final long REFRESH_INTERVAL = 10 * 60 * 1000; // 默认 10 分钟更新一次
    /**
     * A logger that discards everything. build() installs it when none is set, so mLogger is
     * non-null on any built config; DomainManager calls mLogger.log during polling without a null
     * check.
     */
    private static final Logger EMPTY = new Logger() { @Override public void log(String s) {} };

    public List<String> mDomains;
    public String mApiPath;
    public HashMap<String, String> mParams;
    public long mRefreshInterval;
    public boolean mLoggable = false; // 是否打印 log
    public boolean mDevelopEnv = false; // 是否是开发环境
    /**
     * When mDevelopEnv is true, lookups first try this prefix joined to the key, e.g. "Test" +
     * "api" gives "Testapi".
     */
    public String mDevEnvKeyPrefix = "Test"; // 域名的 key 为：mDevEnvKeyPrefix + key，默认为 Test
    public OkHttpClient mOkHttpClient = null;
    public OnDomainRequestCallback mRequestCallback = null;
    public Logger mLogger = null;

    /**
     * Stores every argument by reference with no checks of its own; validation and defaults happen
     * only in Builder.build().
     */
    public DomainConfig(
        List<String> domains,
        String apiPath,
        HashMap<String, String> params,
        OkHttpClient client,
        long refreshInterval,
        boolean loggable,
        boolean developEnv,
        String devEnvKeyPrefix,
        OnDomainRequestCallback callback,
        Logger logger
    ) {
        mDomains = domains;
        mApiPath = apiPath;
        mParams = params;
        mOkHttpClient = client;
        mRefreshInterval = refreshInterval;
        mLoggable = loggable;
        mDevelopEnv = developEnv;
        mDevEnvKeyPrefix = devEnvKeyPrefix;
        mRequestCallback = callback;
        mLogger = logger;
    }

    /**
     * Connect, write and read each time out after 5 seconds, and connection failures are not
     * retried by the client, so an unreachable address fails fast and the caller can move on to
     * the next address.
     */
    private static OkHttpClient getDefaultOkHttpClient() {
        return new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .eventListenerFactory(new OkHttpEventListenerFactory())
            .build();
    }

    public interface Logger {
        void log(String log);
    }

    public static class Builder {
        private List<String> domains;
        private String apiPath;
        private HashMap<String, String> params;
        /**
         * Starts at the 10-minute default, so setRefreshInterval is optional.
         */
        private long interval = DomainConfig.REFRESH_INTERVAL;
        private boolean loggable = false;
        private boolean developEnv = false;
        private OkHttpClient okHttpClient = null;
        private String devEnvPrefix = "Test";
        private OnDomainRequestCallback callback = null;
        private Logger logger = null;

        public Builder() {
        }

        /**
         * Creates the map on first use. Repeating a key overwrites its earlier value.
         */
        public Builder addParam(@NonNull String key, @NonNull String value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
            return this;
        }

        /**
         * The checks run before defaults are filled, so a missing address list, API path or
         * parameter fails here with IllegalArgumentException instead of surfacing later during a
         * request. Only the client and logger get defaults; the callback may stay null.
         */
        public DomainConfig build() {
            if (domains.isEmpty()) {
                throw new IllegalArgumentException("获取动态域名的 IP 列表不能为空！");
            }
            if (TextUtils.isEmpty(apiPath)) {
                throw new IllegalArgumentException("请求的 url 路径不能为空！");
            }
            if (params == null || params.isEmpty()) {
                throw new IllegalArgumentException("请求的 参数 不能为空！");
            }

            if (okHttpClient == null) {
                okHttpClient = DomainConfig.getDefaultOkHttpClient();
            }

            if (logger == null) {
                logger = DomainConfig.EMPTY;
            }

            return new DomainConfig(domains, apiPath, params, okHttpClient, interval, loggable, developEnv, devEnvPrefix, callback, logger);
        }

        public Builder setApiPath(@NonNull String apiPath) {
            this.apiPath = apiPath;
            return this;
        }

        public Builder setDevelopEnv(boolean developEnv) {
            this.developEnv = developEnv;
            return this;
        }

        public Builder setDevelopPrefix(String developKeyPrefix) {
            this.devEnvPrefix = developKeyPrefix;
            return this;
        }

        /**
         * Arrays.asList gives a fixed-size list backed by the varargs array; DomainManager copies
         * it into its own list before polling.
         */
        public Builder setDomains(@NonNull String... ips) {
            domains = Arrays.asList(ips);
            return this;
        }

        public Builder setLoggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setOkHttpClient(OkHttpClient client) {
            this.okHttpClient = client;
            return this;
        }

        /**
         * Milliseconds. It becomes the period of the refresh timer.
         */
        public Builder setRefreshInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Builder setRequestCallback(OnDomainRequestCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
