/*
 * Result callback for HttpClientX calls, invoked through the client's handler.
 */
package com.pelvonia.amino.network.v2.core;

import okhttp3.Call;
import okhttp3.Response;

public interface Callback<T> {

  void onResponse(Call call, Response response, T data);

  void onFailure(Call call, Exception e);
}
