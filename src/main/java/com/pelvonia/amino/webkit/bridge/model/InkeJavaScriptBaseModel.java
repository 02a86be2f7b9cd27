package com.pelvonia.amino.webkit.bridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * Inke外玩基本协议数据模型
 */

public class InkeJavaScriptBaseModel {
    //外玩事件名称
    @SerializedName("action")
    public String action;
}
