/*
 * Wraps an OkHttp request body in a ProgressRequestBody so that its writes report progress to the
 * given listener.
 */
package com.pelvonia.amino.network.upload;

import com.pelvonia.amino.network.http.ProgressListener;

import okhttp3.RequestBody;

//进度的帮助者
public class ProgressHelper {

  //包装成带进度回调的请求体
  public static ProgressRequestBody wrap(RequestBody requestBody, ProgressListener progressListener) {
    return new ProgressRequestBody(requestBody, progressListener);
  }
}
