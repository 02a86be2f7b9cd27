package com.quavatro.cyvozo.network.http;

import com.quavatro.cyvozo.network.http.responser.AbstractResponser;

/**
 * The result of an HttpWorker request, on the main thread: onSuccess when the answer parsed and
 * its code is success, else onFail with the code (-1 when no answer came) and message.
 */
public interface NetworkCallback<T extends AbstractResponser> {

    void onSuccess(T t);

    void onFail(int errorCode, String errorMessage);
}
