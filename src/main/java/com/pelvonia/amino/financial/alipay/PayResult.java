/*
 * Splits the raw string on semicolons into resultStatus and result; both stay null for empty input
 * or missing keys.
 */
package com.pelvonia.amino.financial.alipay;

import android.text.TextUtils;

/**
 * The string PayTask.pay returns, "resultStatus={..};memo={..};result={..}", with its status and result read out.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // The value runs from just after "key={" to the last "}" in the segment, so "result={ok}"
        // gives "ok".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
