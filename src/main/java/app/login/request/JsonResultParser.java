/*
 * Deserializes a successful response body into the caller-supplied class and keeps it in result
 * for getResult. onSuccess first builds a JSONObject through the base class. For non-empty
 * content, parseResult then maps the whole raw string with JsonUtils rather than that object. Any
 * exception is swallowed, leaving result null or at its previous value.
 */
package app.login.request;

import android.text.TextUtils;

import app.network.http.response.BaseResponse2;
import json.JsonUtils;
import org.json.JSONObject;

/**
 * 通用的 JSON 解析响应：由调用方传入结果类，以便将 JSON 还原为对应的数据模型。
 */
public class JsonResultParser<E> extends BaseResponse2 {
    public Class<E> resultClass;
    public E result;

    public JsonResultParser(Class<E> resultClass) {
        this.resultClass = resultClass;
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject json = toJsonObject(content);
            if (!TextUtils.isEmpty(content)) {
                parseResult(content, json);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean parseResult(String content, JSONObject response) {
        result = JsonUtils.fromJson(content, resultClass);
        return result != null;
    }

    public E getResult() {
        return result;
    }
}
