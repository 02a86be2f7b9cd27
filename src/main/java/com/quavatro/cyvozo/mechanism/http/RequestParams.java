package com.quavatro.cyvozo.mechanism.http;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import com.pelvonia.amino.network.atom.AtomManager;

/**
 * A request URL and whether the app's common ("atom") parameters are added to it.
 */
public class RequestParams {

    private final String url;
    private final boolean needAtomParams;
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams(String url) {
        this(url, true);
    }

    public RequestParams(String url, boolean needAtomParams) {
        this.url = url;
        this.needAtomParams = needAtomParams;
    }

    /**
     * A query parameter that buildUrl appends unless the URL already carries it.
     */
    public void addParam(String key, Object value) {
        params.put(key, String.valueOf(value));
    }

    public boolean isNeedAtomParams() {
        return needAtomParams;
    }

    /**
     * The URL, with each added parameter, and each atom parameter when atom parameters are
     * wanted, that it does not already carry appended as a query parameter.
     */
    public String buildUrl() {
        if ((!needAtomParams && params.isEmpty()) || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (uri.getQueryParameter(e.getKey()) == null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        if (!needAtomParams) {
            return builder.build().toString();
        }
        for (Map.Entry<String, String> e : AtomManager.getInstance().getAtomParams().entrySet()) {
            if (uri.getQueryParameter(e.getKey()) == null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
