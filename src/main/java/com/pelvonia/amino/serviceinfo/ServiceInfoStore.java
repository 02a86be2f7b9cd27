/*
 * Holds the current ServiceInfoModel in memory and persists it as JSON in a string preference. The
 * model is parsed lazily from disk on the first read and kept in cache. update merges an incoming
 * model with it and writes the result through updateCache, while clear drops both the memory and
 * disk copies. Lookups by server key or switch name use the linear find helper. getUrl, getLogId
 * and getMd5 return an empty string when nothing can be parsed, whereas getSwitch expects a cached
 * model to exist.
 */
package com.pelvonia.amino.serviceinfo;

import com.pelvonia.amino.base.utils.Objects;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.pelvonia.amino.serviceinfo.model.ServerUrlModel;
import com.pelvonia.amino.serviceinfo.model.ServiceInfoModel;
import com.pelvonia.amino.serviceinfo.model.SwitchModel;
import com.pelvonia.amino.util.AminoConfig;

import java.util.ArrayList;
import java.util.Collection;

class ServiceInfoStore {

    /**
     * Persistent slot whose get() supplies the JSON that is parsed on the first read.
     */
    private final PreferenceStore.StringStore mDiskCache;

    /**
     * In-memory copy of the last parsed or written model. Null means it is not loaded yet or could
     * not be parsed, so the next read retries the parse.
     */
    private ServiceInfoModel cache = null;

    ServiceInfoStore(PreferenceStore.StringStore diskCache) {
        this.mDiskCache = diskCache;
    }

    private boolean isValid(ServiceInfoModel model) {
        if (model == null) {
            return false;
        }

        return !CollectionUtils.isEmpty(model.switchs) ||
                !CollectionUtils.isEmpty(model.servers);
    }

    /**
     * model must be non-null. When the stored md5 equals the incoming one the write is skipped,
     * except when AminoConfig.isTest() is true, which forces a merge and rewrite. With no current
     * model, the incoming one is stored unchanged.
     */
    synchronized void update(ServiceInfoModel model) {

        ServiceInfoModel current = getCachedModel();

        boolean updated = (current != null && Objects.equals(current.md5, model.md5));

        if (!AminoConfig.isTest() && updated) {
            return;
        }

        model = merge(current, model);

        updateCache(model);
    }

    /**
     * Incoming entries win. rst starts with other's servers and switches, and entries from first
     * whose key or name is absent are appended. Example: first servers {a→x, b→y} and other {a→z}
     * give {a→z, b→y}. md5 and logId come only from other.
     */
    private ServiceInfoModel merge(ServiceInfoModel first, ServiceInfoModel other) {
        if (first == null) {
            return other;
        }

        ServiceInfoModel rst = new ServiceInfoModel();

        // 服务端返回的字段
        rst.md5 = other.md5;
        rst.logId = other.logId;

        // servers 类似map
        rst.servers = new ArrayList<>(other.servers);
        if (!CollectionUtils.isEmpty(first.servers)) {
            for (final ServerUrlModel server : first.servers) {
                boolean found = find(rst.servers, new Predicate<ServerUrlModel>() {
                    @Override
                    public boolean apply(ServerUrlModel t) {
                        return Objects.equals(t.key, server.key);
                    }
                }) != null;

                if (!found) {
                    rst.servers.add(server);
                }
            }
        }

        // switch 类似map
        rst.switchs = new ArrayList<>(other.switchs);
        if (!CollectionUtils.isEmpty(first.switchs)) {
            for (final SwitchModel _switch : first.switchs) {

                boolean found = find(rst.switchs, new Predicate<SwitchModel>() {
                    @Override
                    public boolean apply(SwitchModel t) {
                        return Objects.equals(t.name, _switch.name);
                    }
                }) != null;

                if (!found) {
                    rst.switchs.add(_switch);
                }
            }
        }

        return rst;
    }

    /**
     * Matches by exact name and returns the first hit or null.
     */
    synchronized SwitchModel getSwitch(final String name) {
        return find(getCachedModel().switchs, new Predicate<SwitchModel>() {
            @Override
            public boolean apply(SwitchModel t) {
                return Objects.equals(t.name, name);
            }
        });
    }

    /**
     * Returns an empty string both when no model exists and when the key is unknown, so callers
     * cannot tell the two apart. The method is not synchronized itself; it reads the single model
     * reference returned by getCachedModel.
     */
    String getUrl(final String key) {
        ServiceInfoModel cached = getCachedModel();
        if (cached == null) {
            return "";
        }

        ServerUrlModel model = find(cached.servers, new Predicate<ServerUrlModel>() {
            @Override
            public boolean apply(ServerUrlModel t) {
                return Objects.equals(t.key, key);
            }
        });

        return model == null ? "" : model.url;
    }

    String getLogId() {
        ServiceInfoModel model = getCachedModel();
        return model == null ? "" : model.logId;
    }

    String getMd5() {
        ServiceInfoModel model = getCachedModel();
        return model == null ? "" : model.md5;
    }

    /**
     * While parsing keeps yielding null, for example because the stored JSON is malformed, every
     * call parses again.
     */
    private synchronized ServiceInfoModel getCachedModel() {
        if (cache == null) {
            cache = Parser.parse(mDiskCache.get());
        }

        return cache;
    }

    /**
     * Also removes the persisted JSON, so the next read parses whatever mDiskCache.get() returns
     * afterwards.
     */
    synchronized void clear() {
        cache = null;
        mDiskCache.remove();
    }

    /**
     * Memory and disk are updated together under the lock, using the same Gson that parse reads
     * with.
     */
    private synchronized void updateCache(ServiceInfoModel cache) {
        this.cache = cache;
        mDiskCache.set(Parser.toJson(cache));
    }

    /**
     * Linear scan that returns the first match or null; list must be non-null.
     */
    public static <T> T find(Collection<T> list, Predicate<T> predicate) {

        for (T t : list) {
            if (predicate.apply(t)) {
                return t;
            }
        }

        return null;
    }

    interface Predicate<T> {

        boolean apply(T t);
    }
}
