/*
 * Collects a request's URL, headers, parameters, priority and cache settings into instance state
 * that the getters return afterwards. Either of the two parse overloads fills that state, so the
 * getters only hold request data once one of them has run. Headers and params are only ever added
 * to, never cleared, so each builder instance should serve a single request. A missing URL, or a
 * null field marked as always required, shows up later as isParseSuccess returning false.
 */
package com.quavatro.cyvozo.network.builder;

import android.text.TextUtils;

import com.pelvonia.amino.network.http.When;
import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntityInternal;
import com.quavatro.cyvozo.network.http.priority.Priority;
import com.quavatro.cyvozo.network.http.retry.RetryStrategy;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.network.url.UrlDomainResolver;

/**
 * Builds a request from its param entity: the URL from the annotation's url, or its urlKey
 * ("App/api/...") resolved to a host by UrlDomainResolver, and the entity's non-null fields as
 * the parameters. No common parameters; subclasses add them.
 */
public class DefaultURLBuilder implements URLBuilder {

    /**
     * Null until a parse runs; it then comes from the annotation, the entity's requestUrl or the
     * options key.
     */
    protected String url;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, Object> params = new LinkedHashMap<>();
    protected boolean retry;
    /**
     * Starts true and only ever turns false; a single null field that is required ALWAYS fails the
     * whole parse.
     */
    protected boolean parseSuccess = true;
    protected Priority priority = Priority.NORMAL;
    /**
     * Only the annotation overload overwrites this; the options overload keeps the default.
     */
    protected long cacheTimeout = DEFAULT_CACHE_TIMEOUT;
    /**
     * Replaced as a whole by the annotation overload; the options overload leaves this default in
     * place.
     */
    protected List<String> cacheIgnored = Arrays.asList("");

    @Override
    public void parse(Path path, Map<String, Field> fields, IParamEntity entity) {
        retry = path.isRetry();
        priority = path.priority();
        cacheTimeout = path.cacheTimeout();
        cacheIgnored = Arrays.asList(path.cacheIgoneParam());
        // An explicit url wins over urlKey; for example, an empty url with urlKey "App/api/x" goes
        // through resolve to get a host.
        url = TextUtils.isEmpty(path.url()) ? resolve(path.urlKey()) : path.url();
        if (entity instanceof ParamEntity) {
            ParamEntity paramEntity = (ParamEntity) entity;
            // A non-empty requestUrl on the entity overrides even the annotation's url.
            if (!TextUtils.isEmpty(paramEntity.requestUrl)) {
                url = paramEntity.requestUrl;
            }
            if (paramEntity.headerMap != null) {
                for (Object key : paramEntity.headerMap.keySet()) {
                    // String.valueOf turns a null header value into the text "null" instead of
                    // skipping it.
                    headers.put(String.valueOf(key), String.valueOf(paramEntity.headerMap.get(key)));
                }
            }
        }
        for (Map.Entry<String, Field> entry : fields.entrySet()) {
            Object value;
            try {
                // A read that fails with an access error is treated like a null value, so it can
                // also fail a NotNull check.
                value = entry.getValue().get(entity);
            } catch (IllegalAccessException e) {
                value = null;
            }
            NotNull notNull = entry.getValue().getAnnotation(NotNull.class);
            if (value == null) {
                // Only When.ALWAYS fails the parse; any other When lets a null field be skipped
                // silently.
                if (notNull != null && notNull.when() == When.ALWAYS) {
                    parseSuccess = false;
                }
                // Null values never reach params, so they are left out of both the request and the
                // cache key.
                continue;
            }
            // Values keep their own type here; they are turned into text only later, as in
            // getCacheKey.
            params.put(entry.getKey(), value);
        }
    }

    @Override
    public void parse(ParamEntityInternal.RequestOptions options, Map<String, String> paramsMap) {
        // retry and cacheTimeout are not touched here and keep their defaults.
        priority = options.priority != null ? options.priority : Priority.NORMAL;
        String key = options.key == null ? "" : options.key;
        // Drops any query part before resolving: "App/api/x?a=1" resolves "App/api/x", and the
        // "a=1" is not turned into a parameter.
        int query = key.indexOf('?');
        url = resolve(query >= 0 ? key.substring(0, query) : key);
        if (paramsMap != null) {
            // A null map adds nothing; entries overwrite parameters of the same name.
            params.putAll(paramsMap);
        }
    }

    /** A URL key's host part resolved; a full URL stays as it is. */
    protected String resolve(String urlKey) {
        // Empty keys come back unchanged, which later makes isParseSuccess false.
        if (TextUtils.isEmpty(urlKey) || urlKey.startsWith("http://") || urlKey.startsWith("https://")) {
            return urlKey;
        }
        return UrlDomainResolver.INSTANCE.resolve(urlKey);
    }

    @Override
    public boolean isReTry() {
        return retry;
    }

    @Override
    public boolean isParseSuccess() {
        // True only when no required field was null and a non-empty URL was produced.
        return parseSuccess && !TextUtils.isEmpty(url);
    }

    @Override
    public RetryStrategy getRetryStrategy() {
        return RetryStrategy.DEFAULT;
    }

    @Override
    public byte getReqType() {
        return REQ_TYPE_TEXT;
    }

    /** The URL with the parameters in name order, leaving out the annotation's cacheIgoneParam. */
    @Override
    public String getCacheKey() {
        StringBuilder key = new StringBuilder(url);
        // The TreeMap sorts entries by name, so the key does not depend on insertion order; for
        // example, url "u" with b=2 and a=1 gives "u&a=1&b=2".
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (!cacheIgnored.contains(e.getKey())) {
                key.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return key.toString();
    }

    /** Requests go unsigned. */
    @Override
    public String urlEncryption(String url, byte reqType) {
        return url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        // Returns the live map, so a caller's changes become part of this builder's headers.
        return headers;
    }

    @Override
    public Map<String, String> getHttpsCommonParams() {
        // Returns a fresh empty map on each call, so a caller's changes to it are not kept.
        return new LinkedHashMap<>();
    }

    @Override
    public Map<String, Object> getCommonParams() {
        return new LinkedHashMap<>();
    }

    @Override
    public Map<String, Object> getParams() {
        // Returns the live map, so a caller's changes become part of this builder's parameters.
        return params;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public long getCacheTimeout() {
        return cacheTimeout;
    }
}
