/*
 * Callback contract for one upload task: start, progress, error, success and finish hooks.
 * parseResponse turns the OkHttp Response into a T, the same type that onSuccess takes.
 */
package com.pelvonia.amino.network.upload;

import okhttp3.Response;

public abstract class UploadListener<T> {

    /**
     * A raw-typed listener that does nothing; its parseResponse returns the Response itself,
     * unchanged.
     */
    public static final UploadListener EMPTY = new UploadListener() {

        @Override
        public void onStart(UploadInfo taskInfo) {}

        @Override
        public void onError(UploadInfo taskInfo, String errormsg, Exception e) {}

        @Override
        public void onSuccess(Object o) {}

        @Override
        public Object parseResponse(Response response) throws Exception {
            return passResponse(response);
        }

        public Response passResponse(Response response) {
            return response;
        }
    };

    /**
     * A free-form tag for the caller; this class never reads it.
     */
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(UploadInfo info);

    /**
     * Optional hooks: onProgress and onFinish do nothing unless overridden.
     */
    public void onProgress(UploadInfo info) {}

    public abstract void onError(UploadInfo info,
                                 String errormsg,
                                 Exception e);

    public abstract void onSuccess(T response);

    public void onFinish(UploadInfo info) {}

    /**
     * 解析返回值的方法
     */
    public abstract T parseResponse(Response response) throws Exception;

}
