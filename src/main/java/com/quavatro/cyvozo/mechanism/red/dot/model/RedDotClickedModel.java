/*
 * Gson model for the response to a click report, holding only its seq field.
 */
package com.quavatro.cyvozo.mechanism.red.dot.model;

import com.google.gson.annotations.SerializedName;

/**
 * 点击红点 Json 模型
 */
public class RedDotClickedModel {
    @SerializedName("seq")
    public int seq;
}
