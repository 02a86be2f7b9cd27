/*
 * Holds a beat response read by Gson: two hammer counts, a list of integer gift values and a bill
 * id string.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameBubbleBeat extends BaseModel {
    @SerializedName(value = "hammers")
    public int hammers;

    @SerializedName(value = "used")
    public int used;

    @SerializedName(value = "reward_gifts")
    public List<Integer> reward_gifts;

    /**
     * Unlike the other fields, this is kept as a string.
     */
    @SerializedName("bill_id")
    public String bill_id;
}
