package com.pelvonia.amino.network.http.request;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request whose body is raw bytes or a file's content. Bytes win over a file; with neither the
 * body is empty.
 */
public abstract class BaseBodyRequest extends BaseRequest {

    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private byte[] bytes;
    private File file;

    public BaseBodyRequest(String url) {
        super(url);
    }

    public BaseBodyRequest upBytes(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    public BaseBodyRequest upFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (bytes != null) {
            return RequestBody.create(MEDIA_TYPE_STREAM, bytes);
        }
        if (file != null) {
            return RequestBody.create(MEDIA_TYPE_STREAM, file);
        }
        return RequestBody.create(null, new byte[0]);
    }
}
