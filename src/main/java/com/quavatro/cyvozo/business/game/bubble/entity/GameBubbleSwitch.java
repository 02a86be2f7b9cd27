/*
 * Holds a list of switch entries read by Gson, each pairing an integer id and value with a
 * business string.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GameBubbleSwitch extends BaseModel {
    @SerializedName(value = "data")
    public List<Switch> data;

    public static class Switch implements Serializable {
        @SerializedName("id")
        public int id;

        @SerializedName("value")
        public int value;

        @SerializedName("business")
        public String business;
    }
}
