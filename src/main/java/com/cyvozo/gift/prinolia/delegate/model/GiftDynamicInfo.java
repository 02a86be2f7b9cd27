/*
 * Serializable record, mapped by Gson from snake_case keys, that ties a gift id and uid to level
 * and experience counters and an is_changed flag.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftDynamicInfo implements Serializable {
    @SerializedName("gift_id")
    public int gift_id;
    @Deprecated
    public int dyna;
    @SerializedName("gift_level")
    public int gift_level;
    @SerializedName("total_gift_exp")
    public int total_gift_exp;
    @SerializedName("cur_level_exp")
    public int cur_level_exp;
    @SerializedName("full_level_exp")
    public int full_level_exp;
    @SerializedName("uid")
    public int uid;
    @SerializedName("is_changed")
    public boolean is_changed;
}
