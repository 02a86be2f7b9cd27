/*
 * Gson-mapped bag entry with a type, a count and an expiry time.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class GiftFreePkg extends BaseModel {
    @SerializedName("tp")
    public int tp;
    @SerializedName("num")
    public int num;
    @SerializedName("et")
    public long et; //过期时间
    /**
     * This field is not annotated, so Gson uses the key "giftId".
     */
    public int giftId;
}
