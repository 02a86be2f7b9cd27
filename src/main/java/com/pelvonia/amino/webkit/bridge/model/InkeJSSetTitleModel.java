/*
 * Gson model for a set-title message with the title text in data.
 */
package com.pelvonia.amino.webkit.bridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * 设置标题数据模型
 */

public class InkeJSSetTitleModel extends InkeJavaScriptBaseModel{
    @SerializedName("data")
    public InkeJSSetTitleData data;

    /**
     * Title is null if absent.
     */
    public class InkeJSSetTitleData{
        //设置标题
        @SerializedName("title")
        public String title;
    }
}
