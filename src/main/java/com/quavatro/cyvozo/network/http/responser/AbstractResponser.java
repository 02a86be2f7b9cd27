package com.quavatro.cyvozo.network.http.responser;

import com.quavatro.cyvozo.network.http.param.IParamEntity;

import okhttp3.Headers;

/**
 * The parsed answer of one request. HttpWorker fills it: parser() with the body, or the error
 * fields when the request failed (errorCode -1).
 */
public abstract class AbstractResponser {

    public boolean isSuccess = false;
    public String errorMessage;
    protected int errorCode = -1;
    protected boolean isCache = false;
    protected Headers headers;
    public IParamEntity paramEntity;

    /** Parses the answer body and sets the success and error fields. */
    public abstract void parser(String body);

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        this.isSuccess = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** True when the answer came from HttpWorker's cache rather than the network. */
    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        this.isCache = cache;
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public IParamEntity getParamEntity() {
        return paramEntity;
    }

    public void setParamEntity(IParamEntity paramEntity) {
        this.paramEntity = paramEntity;
    }
}
