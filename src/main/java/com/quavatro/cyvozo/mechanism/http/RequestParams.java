package com.quavatro.cyvozo.mechanism.http;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import com.pelvonia.amino.network.atom.AtomManager;

/**
 * A request URL and whether the app's common ("atom") parameters are added to it.
 */
public class RequestParams {

    private String url;
    private final boolean needAtomParams;

    public RequestParams(String url) {
        this(url, true);
    }

    public RequestParams(String url, boolean needAtomParams) {
        this.url = url;
        this.needAtomParams = needAtomParams;
    }

    /**
     * Appends key=value to the URL's query.
     */
    public void addParam(String key, int value) {
        url = Uri.parse(url).buildUpon().appendQueryParameter(key, String.valueOf(value)).build().toString();
    }

    public boolean isNeedAtomParams() {
        return needAtomParams;
    }

    /**
     * The URL, with each atom parameter that it does not already carry appended as a query
     * parameter when atom parameters are wanted.
     */
    public String buildUrl() {
        if (!needAtomParams || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> e : AtomManager.getInstance().getAtomParams().entrySet()) {
            if (uri.getQueryParameter(e.getKey()) == null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
