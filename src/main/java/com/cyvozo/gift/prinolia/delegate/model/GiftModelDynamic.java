/*
 * Gson-mapped per-gift values read at runtime: image and icon strings, the displayed level and the
 * current experience.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.google.gson.annotations.SerializedName;

public class GiftModelDynamic {

    public GiftModelDynamic() {
    }

    @SerializedName("image")
    public String image;

    @SerializedName("icon")
    public String icon;

    //礼物等级显示
    @SerializedName("level")
    public int level;

    //经验值是动态数据
    @SerializedName("exp")
    public int exp;
}
