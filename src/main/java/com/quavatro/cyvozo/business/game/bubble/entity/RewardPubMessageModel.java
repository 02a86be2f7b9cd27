/*
 * Holds a reward message in which Gson fills value from the gold key and id from its own name.
 * unit starts as a fixed label.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class RewardPubMessageModel extends BaseModel {
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "gold")
    public int value;

    public String unit = "钻石";
    public int id;
}
