package com.quavatro.cyvozo.network.http.responser;

import org.json.JSONObject;

/**
 * An answer of the form {"dm_error": 0, "error_msg": "", ...}: dm_error 0 is success, and then
 * parserBody reads the payload.
 */
public abstract class BaseInkeResponser extends AbstractResponser {

    protected static final String ERROR_CODE_KEY = "dm_error";
    protected static final String ERROR_MSG_KEY = "error_msg";

    private String rawResult;

    @Override
    public void parser(String body) {
        rawResult = body;
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            isSuccess = false;
            errorCode = -1;
            errorMessage = "bad answer: " + e.getMessage();
            return;
        }
        errorCode = json.optInt(ERROR_CODE_KEY, -1);
        errorMessage = json.optString(ERROR_MSG_KEY, "");
        isSuccess = errorCode == 0 && parserBody(body, json);
    }

    /** Reads the payload of a successful answer; false when it doesn't parse. */
    public abstract boolean parserBody(String content, JSONObject json);

    /** The answer body as it came. */
    public String getRawResult() {
        return rawResult;
    }
}
