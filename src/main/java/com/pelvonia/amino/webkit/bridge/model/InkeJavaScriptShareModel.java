/*
 * Gson model for a share message. It has no action field, unlike the models extending the base
 * class, so only data is read. ShareData nests: infos holds more ShareData entries with the same
 * fields.
 */
package com.pelvonia.amino.webkit.bridge.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Inke手机端内直接分享的数据模型
 */

public class InkeJavaScriptShareModel{
    @SerializedName("data")
    public ShareData data;

    /**
     * Missing fields, including the platform and infos lists, stay null, so readers must check
     * before iterating.
     */
    public static class ShareData {
        public static String SHARE_TYPE_WECHAT = "wechat";
        public static String SHARE_TYPE_MOMENTS = "moments";
        //标题
        @SerializedName("title")
        public String title;
        //主副标题
        @SerializedName("subtitle")
        public String subtitle;
        //外部链接
        @SerializedName("url")
        public String url;
        //微信分享图片
        @SerializedName("image")
        public String image;
        //平台类型
        @SerializedName("platform")
        public ArrayList<String> platform;
        //微信分享文字描述
        @SerializedName("msg")
        public String msg;
        //内容类型
        @SerializedName("type")
        public String type;
        //二级分享
        @SerializedName("infos")
        public List<ShareData> infos;
    }
}
