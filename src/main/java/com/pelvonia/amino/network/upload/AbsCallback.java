/*
 * Base callback for upload requests. Every hook except onResponse has a default, so a subclass
 * implements onResponse and whatever Converter requires, and overrides only the other hooks it
 * needs.
 */
package com.pelvonia.amino.network.upload;

import com.pelvonia.amino.network.converter.Converter;
import com.pelvonia.amino.network.http.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>描述：上传的回调基类</p>
 */
public abstract class AbsCallback<T> implements Converter<T> {
    /**
     * 上传前的回调
     */
    public void onBefore(BaseRequest request) {
    }

    /**
     * 上传成功的回调
     */
    public void onSuccess(T t, Call call) {
    }

    /**
     * 上传失败的回调
     */
    public void onFailure(Call call, Exception e) {
    }

    /**
     * 上传失败或异常的回调
     */
    public void onError(T t, Exception e) {
        // The default prints the stack trace only when an exception is given; a null exception is
        // ignored.
        if (e != null) e.printStackTrace();
    }

    /**
     * 上传后的回调
     */
    public void onAfter(Call call, Response response, Exception e) {
    }

    public void onDownloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void onUploadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public abstract void onResponse(T t, Call call, Response response);

    public void onCancel(Call call, Exception e) {
    }
}
