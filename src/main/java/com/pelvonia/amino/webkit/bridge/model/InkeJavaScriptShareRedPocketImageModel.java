/*
 * Gson model for a long-image share: data gives a QR code link, title and subtitle, with no action
 * field.
 */
package com.pelvonia.amino.webkit.bridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * Inke手机端内直接分享长图的数据模型
 */

public class InkeJavaScriptShareRedPocketImageModel {
    @SerializedName("data")
    public ShareRedPocketImageData data;

    /**
     * from is matched by field name and keeps its initializer when absent.
     */
    public static class ShareRedPocketImageData {
        //长图二维码链接
        @SerializedName("qr_code_url")
        public String qr_code_url;
        //图片标题
        @SerializedName("custom_title")
        public String custom_title;
        //图片副标题
        @SerializedName("subtitle")
        public String subtitle;


        /**
         * 来源
         */
        public String from = "";
    }
}
