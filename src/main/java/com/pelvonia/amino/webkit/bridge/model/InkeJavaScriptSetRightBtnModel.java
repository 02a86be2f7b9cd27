/*
 * Gson model for a right-button message: data gives button text and an integer image type.
 */
package com.pelvonia.amino.webkit.bridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * Inke外玩设置右上角按钮数据模型
 */

public class InkeJavaScriptSetRightBtnModel extends InkeJavaScriptBaseModel{
    @SerializedName("data")
    public RightBtnData data;

    public class RightBtnData{
        @SerializedName("buttonText")
        public String buttonText;
        /**
         * Reads 0 when the field is absent.
         */
        @SerializedName("buttonImageType")
        public int buttonImageType;
    }
}
