/*
 * Holds a buy response in which Gson fills one hammer count from the hammers key.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class GameBubbleBuy extends BaseModel {
    @SerializedName(value = "hammers")
    public int hammers;
}
