/*
 * Supplies the default envelope check. checkResult reads dm_error and error_msg from the top-level
 * JSON. handleBody stores the raw body, runs parseResponse and parseData, and logs the request's
 * URL or cache key from its Path annotation when any step fails.
 */
package com.pelvonia.amino.network.http.responser;

import android.text.TextUtils;
import android.util.Log;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.network.builder.URLBuilder;

import org.json.JSONObject;

/**
 * <p>
 * 默认解析返回数据，筛选错误信息
 */
public abstract class BaseAminoResponser extends AbstractResponser {
  protected final String       errorCodeKey    = "dm_error";
  protected final String       errorMsgKey     = "error_msg";
  protected final String       expireTimeKey   = "expire_time";
  protected final int          defaultErrorCode = 0;
  protected final String defaultErrorMsg = "网络不稳定，请重试";
  private static final String TAG2 =  "BaseAminoResponser";

  private volatile String responseBody;
  @Override public void handleBody(String body) {
    // Stored before parsing, so getResponseBody returns the raw text even when parsing fails.
    responseBody = body;

    try {
      JSONObject o = parseResponse(body);
      // isSuccess can be overridden with side effects, and here it may run twice: once in this
      // test and again in the log line when that line is reached.
      if (!isSuccess() || TextUtils.isEmpty(body) || !parseData(body, o)) {
        URLBuilder.Path annotation = paramEntity.getClass().getAnnotation(URLBuilder.Path.class);
        Logger.d("Gson parse error url or urlKey:" + (!annotation.value().isEmpty() ? annotation.value() : annotation.cacheKey()) + "-- is request success?" + isSuccess());
      }
    } catch (Exception e) {
      Log.e(TAG2, "parser:error: " + e.getMessage());
    }
  }

  public String getResponseBody() {
    return responseBody;
  }

  @Override public boolean checkResult(JSONObject jsonObject) {
    if (jsonObject != null) {
      // A missing dm_error counts as 0. So {} passes, while {"dm_error":611} fails with errorCode
      // 611.
      errorCode = jsonObject.optInt(errorCodeKey, defaultErrorCode);
      errorMsg = jsonObject.optString(errorMsgKey, defaultErrorMsg);
      return  errorCode == 0;
    } else {
      return false;
    }
  }
}
