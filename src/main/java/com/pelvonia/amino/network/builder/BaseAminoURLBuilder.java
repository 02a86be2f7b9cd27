package com.pelvonia.amino.network.builder;

import android.text.TextUtils;

import com.pelvonia.amino.network.http.When;
import com.pelvonia.amino.serviceinfo.ApiUrlHelper;
import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds an amino request from its {@link URLBuilder.Path}: the annotation's URL, the entity's
 * non-null fields as parameters (only those the annotation's params() names, when it names any;
 * the fields its headers() names go into the headers), and the common parameters and headers the
 * subclass supplies. When the stand-in back end is set, the URL's host is replaced by it.
 */
public abstract class BaseAminoURLBuilder implements URLBuilder {

    protected String url;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, Object> params = new LinkedHashMap<>();
    protected boolean retry;
    protected long cacheTimeout = DEFAULT_CACHE_TIMEOUT;
    protected String cacheKey = "";

    /** The common parameters every request of this builder carries. */
    protected abstract Map<String, String> getAtomParamsMap();

    /** Headers for the url, or null. */
    protected abstract LinkedHashMap<String, String> getAtomHeaderMap(String url);

    @Override
    public void parse(Path api, Map<String, Field> paramNameMap, IParamEntity iParamEntity) {
        url = toStandIn(api.value().trim());
        if (iParamEntity instanceof ParamEntity && !TextUtils.isEmpty(((ParamEntity) iParamEntity).requestUrl)) {
            url = toStandIn(((ParamEntity) iParamEntity).requestUrl);
        }
        retry = api.retry();
        cacheTimeout = api.cacheTimeout();
        cacheKey = api.cacheKey();
        List<String> only = named(api.params());
        List<String> headerNames = named(api.headers());
        for (Map.Entry<String, Field> entry : paramNameMap.entrySet()) {
            String name = entry.getKey();
            Object value;
            try {
                value = entry.getValue().get(iParamEntity);
            } catch (IllegalAccessException e) {
                value = null;
            }
            if (value == null) {
                NotNull notNull = entry.getValue().getAnnotation(NotNull.class);
                if (notNull != null && notNull.when() == When.ALWAYS) {
                    throw new IllegalArgumentException(name + " must not be null");
                }
                continue;
            }
            if (headerNames.contains(name)) {
                headers.put(name, String.valueOf(value));
            } else if (only.isEmpty() || only.contains(name)) {
                params.put(name, value);
            }
        }
        LinkedHashMap<String, String> atomHeaders = getAtomHeaderMap(url);
        if (atomHeaders != null) {
            headers.putAll(atomHeaders);
        }
    }

    private static List<String> named(String[] names) {
        List<String> list = new java.util.ArrayList<>(Arrays.asList(names));
        list.remove("");
        return list;
    }

    /** "https://host/path?q" becomes "<stand-in>/path?q" while the stand-in back end is set. */
    static String toStandIn(String url) {
        String standIn = ApiUrlHelper.INSTANCE.getStandInHost();
        int scheme = url.indexOf("://");
        if (standIn == null || scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return standIn + (path < 0 ? "" : url.substring(path));
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        return headers;
    }

    @Override
    public Map<String, Object> getCommonParams() {
        Map<String, Object> common = new LinkedHashMap<>();
        Map<String, String> atom = getAtomParamsMap();
        if (atom != null) {
            for (Map.Entry<String, String> e : atom.entrySet()) {
                if (!params.containsKey(e.getKey())) {
                    common.put(e.getKey(), e.getValue());
                }
            }
        }
        return common;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    /** Requests go unsigned. */
    @Override
    public String urlEncryption(String url) {
        return url;
    }

    @Override
    public Map<String, String> getHttpsCommonParams() {
        return getAtomParamsMap();
    }

    /** The annotation's cacheKey, else the URL with the parameters. */
    @Override
    public String getCacheKey() {
        if (!TextUtils.isEmpty(cacheKey)) {
            return cacheKey;
        }
        return URLBuilderHelper.create().buildUrl(url, params);
    }

    @Override
    public long getCacheTimeout() {
        return cacheTimeout;
    }

    @Override
    public boolean isReTry() {
        return retry;
    }
}
