package com.galleza.common.network.domain.request;

import android.text.TextUtils;

import com.galleza.common.network.domain.entity.DomainBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the domain list from one SLB address (blocking; DomainManager calls it on the io
 * scheduler).
 */
public class DomainRepository {

    private final OkHttpClient client;
    private final Gson gson = new Gson();

    private DomainRepository(OkHttpClient client) {
        this.client = client;
    }

    public static DomainRepository get(OkHttpClient client) {
        return new DomainRepository(client != null ? client : new OkHttpClient());
    }

    /**
     * GET ip + apiPath with params in the query; an address without a scheme is taken as http.
     * Returns null when the answer has no body or doesn't parse.
     */
    public DomainBean getDomain(String ip, String apiPath, Map<String, String> params) throws IOException {
        String base = ip.startsWith("http") ? ip : "http://" + ip;
        HttpUrl url = HttpUrl.parse(base + (TextUtils.isEmpty(apiPath) ? "" : apiPath));
        if (url == null) {
            return null;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        try (Response response = client.newCall(new Request.Builder().url(builder.build()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try {
                return gson.fromJson(response.body().string(), DomainBean.class);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
