/*
 * Builds the OkHttp Request for one proxy call from its annotation, its reflected method and its
 * arguments.
 */
package com.pelvonia.amino.network.v2.core;

import java.lang.reflect.Method;

import okhttp3.Request;

public interface RequestBuilder {
  Request buildPost(Post post, Method method, Object[] args);

  Request buildGet(Get get, Method method, Object[] args);
}
