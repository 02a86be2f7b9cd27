/*
 * Receives a request's outcome; HttpWorker invokes it on the Android main thread.
 */
package com.pelvonia.amino.network.http;

import com.pelvonia.amino.network.http.responser.AbstractResponser;

/**
 * 扩展网络请求事件监听器
 */
public interface NetworkCallback<T extends AbstractResponser> {

    void onError(int errorCode, String errorMsg);

    void onSuccess(T t);
}
