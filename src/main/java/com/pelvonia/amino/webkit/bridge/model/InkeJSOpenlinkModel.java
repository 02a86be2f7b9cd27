/*
 * Gson model for an open-link message: an action plus data holding a URL and a browser flag.
 */
package com.pelvonia.amino.webkit.bridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * 打开webView数据模型
 */

public class InkeJSOpenlinkModel extends InkeJavaScriptBaseModel{
    @SerializedName("data")
    public InkeJSOpenlinkData data;

    /**
     * A missing is_browser_open reads as false.
     */
    public static class InkeJSOpenlinkData {
        //url
        @SerializedName("url")
        public String url;
        //是否用浏览器打开
        @SerializedName("is_browser_open")
        public boolean is_browser_open;
    }
}
