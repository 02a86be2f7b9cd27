/*
 * Gson model for a message whose data carries an integer giftId, alongside the inherited action
 * field.
 */
package com.pelvonia.amino.webkit.bridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * Inke外玩手动打开礼物墙事件数据模型
 */

public class InkeJavaScriptOpenPrinoLiaModel extends InkeJavaScriptBaseModel{
    @SerializedName("data")
    public InkeJSOpenPrinoLiaData data;

    /**
     * giftId is 0 if absent.
     */
    public static class InkeJSOpenPrinoLiaData{
        //礼物id
        @SerializedName("giftId")
        public int giftId;
    }
}
