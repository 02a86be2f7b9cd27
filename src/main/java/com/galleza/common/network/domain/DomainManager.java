/*
 * Process-wide singleton that resolves service domains by key from a map kept in MMKV and
 * refreshed over the network. init() must come first; it loads the cached JSON into the map, and
 * the lookup and refresh methods throw IllegalStateException without it. startRefreshDomain() runs
 * refreshDomains() immediately and then every configured interval on the main thread. Each run
 * polls the SLB address list on an IO thread until one address answers, then on the main thread
 * caches and merges the result and replaces the address list from the "SLB" entry. Only the first
 * outcome after each start reaches the prepared callback; stopRefreshDomain() re-arms it.
 */
package com.galleza.common.network.domain;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galleza.common.network.domain.entity.DomainBean;
import com.galleza.common.network.domain.request.DomainRepository;
import com.galleza.common.network.domain.request.OnDomainRequestCallback;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DomainManager {
    private static final String TAG = "DomainManager";
    private static final String SLB_KEY = "SLB";
    private static final String PREFS_KEY = "domains_json";
    private static volatile DomainManager instance;

    private DomainConfig mConfig = null;
    /**
     * True once init() has finished. This is separate from mInitialized, which records whether the
     * first fetch outcome has been delivered.
     */
    private boolean mInited = false;
    private MMKV mMMKV;
    private Gson mGson;
    private Context mAppContext = null;
    /**
     * Addresses polled for the domain map. When empty they are seeded from the config's list, and
     * after each successful fetch they are replaced by the comma-separated "SLB" entry.
     */
    private List<String> mSlbIps = null;
    private HashMap<String, String> mDomains = null;
    private DomainRepository mRepo;
    private Disposable mDisposable = null;
    private Disposable mIntervalDisposable = null;
    private DomainPreparedCallback mPreparedCallback = null;

    private AtomicBoolean mInitialized = new AtomicBoolean(false);

    private void assetInitialized() {
        if (!mInited) {
            throw new IllegalStateException("DomainManager 未执行初始化！！");
        }
    }

    private void assetPrepared() {
        mInitialized.get();
    }

    /**
     * A missing key yields "", which Gson parses to null, so the map stays untouched on first
     * launch.
     */
    private void getCachedDomains() {
        String json = mMMKV.getString(PREFS_KEY, "");
        parseDomains(json);
    }

    public static DomainManager getInstance() {
        if (null == instance) {
            instance = new DomainManager();
        }
        return instance;
    }

    /**
     * A response with a non-zero code or no data is dropped without touching the cache. A valid
     * response is cached whole and merged with putAll, so keys absent from it keep their old
     * values, unlike parseDomains, which replaces the map. If there is no SLB entry,
     * updateSlbIp(null) empties the address list and the next refresh reseeds it from the config.
     */
    private void handleSuccess(DomainBean bean) {
        if (bean.code != 0 || bean.data == null || bean.data.isEmpty()) {
            printLog("获取到的域名配置无效，code = " + bean.code);
            return;
        }
        String json = mGson.toJson(bean);
        mMMKV.putString(PREFS_KEY, json);
        if (mDomains == null) {
            mDomains = new HashMap<>();
        }
        mDomains.putAll(bean.data);
        updateSlbIp(bean.data.get(SLB_KEY));
    }

    /**
     * Malformed cache JSON is only logged, and the current map is kept. On the first load the
     * parsed map object itself becomes mDomains.
     */
    private void parseDomains(String json) {
        try {
            DomainBean bean = mGson.fromJson(json, DomainBean.class);
            if (bean != null && bean.code == 0 && bean.data != null && !bean.data.isEmpty()) {
                if (mDomains == null) {
                    mDomains = bean.data;
                } else {
                    mDomains.clear();
                    mDomains.putAll(bean.data);
                }
                if (mDomains.containsKey(SLB_KEY)) {
                    updateSlbIp(mDomains.get(SLB_KEY));
                }
            }
        } catch (Exception e) {
            printLog("读取缓存失败：" + e.getMessage());
        }
    }

    private void printLog(String log) {
        if (mConfig != null && mConfig.mLogger != null && mConfig.mLoggable) {
            mConfig.mLogger.log(log);
        }
    }

    private void refreshDomains() {
        assetInitialized();

        if (mRepo == null) {
            mRepo = DomainRepository.get(mConfig.mOkHttpClient);
        }

        if (mSlbIps == null || mSlbIps.isEmpty()) {
            mSlbIps = new ArrayList<>();
            mSlbIps.addAll(mConfig.mDomains);
        }

        // Cancels a still-running poll so that at most one request chain is in flight.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Polls a copy of the addresses, so updateSlbIp changing mSlbIps on the main thread cannot
        // disturb the loop.
        mDisposable = Observable.just(new ArrayList<>(mSlbIps)).subscribeOn(Schedulers.io())
            .flatMap(new Function<List<String>, ObservableSource<DomainBean>>() {
                @Override public ObservableSource<DomainBean> apply(List<String> ips) {
                    // Addresses are tried in order, and the first non-null bean ends the loop even
                    // if its code is non-zero. For example, with [a, b, c], if a throws and b
                    // answers, c is never contacted.
                    for (String ip : ips) {
                        try {
                            DomainBean bean = mRepo.getDomain(ip, mConfig.mApiPath, mConfig.mParams);
                            if (bean != null) {
                                return Observable.just(bean);
                            }
                        } catch (Exception e) {
                            mConfig.mLogger.log("更新域名配置失败，ip = " + ip + ", err = " + e.getMessage());
                        }
                    }
                    return Observable.error(new Throwable("轮询结束，未拉到域名配置"));
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<DomainBean>() {
                @Override public void accept(DomainBean bean) {
                    handleSuccess(bean);
                    // compareAndSet lets only the first success or failure since the last start
                    // notify the callback; later ticks just update the data. The flag passed
                    // reflects the map after merging, so cached domains can make it true.
                    if (mInitialized.compareAndSet(false, true)) {
                        printLog("IP 组轮询成功，获取到动态域名，通知初始化成功");
                        if (mPreparedCallback != null) {
                            mPreparedCallback.onPrepared(domainAvailable(), false);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override public void accept(Throwable err) {
                    printLog("获取动态域名失败, 出现异常: " + err.getMessage());
                    if (mInitialized.compareAndSet(false, true)) {
                        printLog("IP 组轮询失败，没有获取到动态域名，通知初始化失败");
                        // Reports false even when cached domains are already available.
                        if (mPreparedCallback != null) {
                            mPreparedCallback.onPrepared(false, false);
                        }
                    }
                }
            });
    }

    private void updateSlbIp(String ipList) {
        if (mSlbIps != null) {
            mSlbIps.clear();
        }

        if (!TextUtils.isEmpty(ipList)) {
            if (mSlbIps == null) {
                mSlbIps = new ArrayList<>();
            }
            mSlbIps.addAll(Arrays.asList(ipList.split(",")));
        }

        if (mSlbIps == null || mSlbIps.isEmpty()) {
            printLog("缓存的SLB ip列表为：empty");
        } else {
            printLog("缓存的SLB ip列表为：" + mSlbIps);
        }
    }

    public boolean domainAvailable() {
        return mDomains != null && !mDomains.isEmpty();
    }

    /**
     * When the develop flag is set and the prefixed key exists, its value wins even if it is null.
     * Otherwise the plain key is used. For example, with prefix "Test" and key "api", "Testapi" is
     * returned if present, else "api". The result is null when neither key exists or no map has
     * loaded.
     */
    public String getDomainForKey(@NonNull String key) {
        assetInitialized();
        assetPrepared();
        String domain = null;
        if (mDomains != null) {
            boolean handled = false;
            if (mConfig.mDevelopEnv) {
                String devKey = mConfig.mDevEnvKeyPrefix + key;
                if (mDomains.containsKey(devKey)) {
                    handled = true;
                    domain = mDomains.get(devKey);
                }
            }
            if (!handled && mDomains.containsKey(key)) {
                domain = mDomains.get(key);
            }
        }
        printLog("key = " + key + ", value = " + domain + ", devEnv = " + mConfig.mDevelopEnv);
        return domain;
    }

    /**
     * Synchronized so that concurrent first calls initialize once; later calls only log. The cache
     * is read synchronously before mInited is set, so lookups right after init see cached domains.
     */
    public synchronized void init(@NonNull Context context, @NonNull DomainConfig config) {
        if (mInited) {
            printLog("DomainManager 已经初始化过了，无需重复初始化");
            return;
        }
        mAppContext = context.getApplicationContext();
        MMKV.initialize(mAppContext);
        mMMKV = MMKV.defaultMMKV();
        mGson = new Gson();
        mConfig = config;
        getCachedDomains();

        mInited = true;
    }

    /**
     * Forwards to the config callback with the code before the cost time and an empty message. It
     * does nothing if no callback was configured.
     */
    public void reportQuality(String domain, long costTime, int code) {
        if (mConfig != null && mConfig.mRequestCallback != null) {
            mConfig.mRequestCallback.onRequestEnd(domain, code, costTime, "");
        }
    }

    public void setPrepareCallback(DomainPreparedCallback callback) {
        mPreparedCallback = callback;
    }

    public void startRefreshDomain() {
        assetInitialized();
        if (mIntervalDisposable != null) {
            mIntervalDisposable.dispose();
        }
        // An initial delay of 0 makes the first refresh immediate; after that it repeats every
        // mRefreshInterval ms, with ticks on the main thread.
        mIntervalDisposable = Observable.interval(0, mConfig.mRefreshInterval, TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override public void accept(Long aLong) {
                    printLog("执行获取动态域名任务");
                    refreshDomains();
                }
            }, new Consumer<Throwable>() {
                @Override public void accept(Throwable throwable) {
                    printLog("定期更新域名任务失败，" + throwable.getMessage());
                }
            });
    }

    /**
     * Cancels the timer and any in-flight poll and resets the prepared flag, so the next start
     * notifies the callback again. The loaded map and mInited are left as they are.
     */
    public void stopRefreshDomain() {
        if (mIntervalDisposable != null) {
            mIntervalDisposable.dispose();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mInitialized.set(false);
    }
}
