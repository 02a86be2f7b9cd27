/*
 * Gson model for a certification message whose data carries a link string.
 */
package com.pelvonia.amino.webkit.bridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * 实名认证
 */

public class InkeJSZMCertificationModel extends InkeJavaScriptBaseModel{
    @SerializedName("data")
    public InkeJSZMCertificationData data;

    /**
     * Link is null when the field is missing.
     */
    public class InkeJSZMCertificationData{
        //认证链接
        @SerializedName("link")
        public String link;
    }
}
