/*
 * Builds a POST or PUT request. Subclasses pick the method through method(), and this class
 * supplies the URL, the headers and a multipart form body. execute() then runs the request
 * synchronously on the shared client.
 */
package com.quavatro.cyvozo.network.http.request;

import com.pelvonia.amino.network.http.OkHttpClientManager;
import com.quavatro.cyvozo.network.http.HttpHeaders;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request to one URL that carries a body: the headers given and, when a file is given, the file
 * as the multipart form part "file". execute() sends it on the calling thread.
 */
public abstract class BaseBodyRequest {

    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    public final String url;
    public HttpHeaders headers = new HttpHeaders();
    public File file;

    public BaseBodyRequest(String url) {
        this.url = url;
    }

    /**
     * Copies the given headers into this request's map, so a name that is already set gets
     * replaced. Null is ignored.
     */
    public BaseBodyRequest headers(HttpHeaders headers) {
        if (headers != null) {
            this.headers.headersMap.putAll(headers.headersMap);
        }
        return this;
    }

    public BaseBodyRequest params(File file) {
        this.file = file;
        return this;
    }

    public RequestBody buildBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Without a file, the form still carries a "file" part, with an empty value.
        if (file != null) {
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_STREAM, file));
        } else {
            builder.addFormDataPart("file", "");
        }
        return builder.build();
    }

    public abstract Request.Builder method(Request.Builder builder, RequestBody body);

    public Response execute() throws IOException {
        Request.Builder builder = new Request.Builder().url(url).headers(headers.toHeaders());
        // Blocks until the response arrives. As with any OkHttp Response, the caller must close
        // it.
        return OkHttpClientManager.getClient().newCall(method(builder, buildBody()).build()).execute();
    }
}
