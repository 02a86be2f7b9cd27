/*
 * Gson model for a certification message whose data carries an integer code.
 */
package com.pelvonia.amino.webkit.bridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * 实名认证
 */

public class InkeJSWXCertificationModel extends InkeJavaScriptBaseModel{
    @SerializedName("data")
    public InkeJSWXCertificationData data;

    /**
     * Code reads 0 when the field is missing.
     */
    public static class InkeJSWXCertificationData{
        //code
        @SerializedName("code")
        public int code;
    }
}
