/*
 * Reflection and URL helpers for the request builders. getParams reads each parameter's @Param,
 * bindParams pairs those names with a call's arguments, and appendQuery writes the resulting map
 * as a query string.
 */
package com.pelvonia.amino.network.v2.core;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {
  private HttpUtils() {
  }

  public static String appendQuery(@NonNull String url, Map<String, Object> params) {
    StringBuilder sb = new StringBuilder(url);

    // A '?' is added unless the URL already ends with one: base/x with {id=7, n=2} gives
    // base/x?id=7&n=2, in the map's iteration order, and each value is appended as String.valueOf.
    if (!url.endsWith("?")) {
      sb.append("?");
    }

    for (Map.Entry<String, Object> entry : params.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();

      sb.append(key);
      sb.append("=");
      sb.append(value);
      sb.append("&");
    }

    String s = sb.toString();

    // Trims the trailing '&'; with an empty map the result ends in '?'.
    if (s.endsWith("&")) {
      return s.substring(0, s.length() - 1);
    } else {
      return s;
    }

  }

  public static Map<String, Object> bindParams(Param[] params, Object[] args) {
    Map<String, Object> map = new HashMap<>();

    // the last argument is the callback
    for (int i = 0, n = args.length - 1; i < n; i++) {
      Object o = args[i];

      Param param = params[i];
      // Arguments without @Param, such as the leading Class, are skipped.
      if (param == null) continue;

      String name = param.name();
      map.put(name, o);
    }

    return map;
  }

  public static Param[] getParams(Method method) {
    Annotation[][] parameterAnnotations = method.getParameterAnnotations();

    // One slot per parameter, null where no @Param is present, so indexes line up with the call's
    // arguments.
    Param[] result = new Param[parameterAnnotations.length];

    for (int i = 0; i < result.length; i++) {
      Annotation[] annotations = parameterAnnotations[i];

      Param param = null;
      for (Annotation annotation : annotations) {
        if (annotation instanceof Param) {
          param = (Param) annotation;
          break;
        }
      }

      result[i] = param;
    }

    return result;
  }
}
