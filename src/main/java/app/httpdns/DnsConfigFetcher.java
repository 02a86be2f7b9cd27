/*
 * Polls a remote HTTP DNS configuration while the app is in the foreground and passes it to
 * DnsOptimizer. init must run before any fetch: it stores the OkHttp client and URL source. It
 * also registers a foreground listener that fetches at once on entering foreground and drops the
 * pending poll on leaving. Every response or failure reschedules message 1 on the static handler
 * after refreshSeconds. The handler fetches again only while enabled and foreground, so a response
 * arriving after backgrounding schedules one last message that does nothing.
 */
package app.httpdns;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.ikdnsoptimize.core.DnsConfigInfo;

import java.io.IOException;

import json.JsonUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * httpdns控制策略类
 */

public class DnsConfigFetcher {

    public UrlProvider urlProvider;
    public static DnsConfigFetcher INSTANCE = new DnsConfigFetcher();
    //刷新时间间隔(秒)
    public volatile int refreshSeconds = 30;
    public OkHttpClient client;
    /**
     * Message what 1 is the only poll message; its callback reruns fetchConfig unless the fetcher
     * is disabled or the app is in background.
     */
    public static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            DnsConfigFetcher fetcher = getInstance();
            if (fetcher.isEnabled() && AppForegroundWatcher.isForeground()) {
                fetcher.fetchConfig();
            }
            return true;
        }
    });

    /**
     * 是否开启预解析
     */
    public volatile boolean enabled = true;
    /**
     * Taken from httpdns_switch on each parsed response; when false, HttpDnsResolver clears the IP
     * cache and falls back to system DNS.
     */
    public volatile boolean httpdnsEnabled = true;

    public static Handler getHandler() {
        return handler;
    }

    public static DnsConfigFetcher getInstance() {
        return INSTANCE;
    }

    public boolean isHttpdnsEnabled() {
        return httpdnsEnabled;
    }

    public void init(@NonNull Application application, OkHttpClient client, UrlProvider urlProvider) {
        this.client = client;
        this.urlProvider = urlProvider;
        AppForegroundWatcher.register(application, new AppForegroundWatcher.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean isForeground) {
                if (isForeground) {
                    DnsConfigFetcher.this.fetchConfig();
                } else {
                    DnsConfigFetcher.this.cancelPolling();
                }
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 查询httpdns配置信息
     */
    public final void fetchConfig() {
        String url = urlProvider.get();
        Request request = new Request.Builder().get().url(url).build();
        client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Removing before sending keeps at most one poll pending even when fetches
                        // overlap.
                        getHandler().removeMessages(1);
                        getHandler().sendEmptyMessageDelayed(1, refreshSeconds * 1000);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.body() != null) {
                            String result = response.body().string();
                            if (!TextUtils.isEmpty(result)) {
                                DnsConfigInfo configInfo = JsonUtils.fromJson(result, DnsConfigInfo.class);
                                if (configInfo != null) {
                                    // A zero or negative value keeps the current interval, which
                                    // stays 30 seconds until a positive one arrives.
                                    if (configInfo.httpdns_refresh_timeout > 0) {
                                        refreshSeconds = configInfo.httpdns_refresh_timeout;
                                    }
                                    httpdnsEnabled = configInfo.httpdns_switch;
                                    // update pings every candidate and waits for each, so this
                                    // blocks the OkHttp callback thread for the whole pass.
                                    if (httpdnsEnabled) {
                                        DnsOptimizer.getInstance().update(configInfo);
                                    }
                                }
                            }
                        }
                        // Reached also for an empty body or a null parse result, so polling
                        // continues at the current interval.
                        getHandler().removeMessages(1);
                        getHandler().sendEmptyMessageDelayed(1, refreshSeconds * 1000);
                    }
                }
        );
    }

    /**
     * 进入后台时停止轮询
     */
    public final void cancelPolling() {
        handler.removeMessages(1);
    }
}
