/*
 * Holds the game configuration read by Gson under a top-level data object. Data carries prices,
 * rule text, two integer lists and the gift_infos catalogue. Each Gift's id, name, gold and image
 * are what BubbleRewardHolder receives through GameBubbleView.getGiftConfig when it fills a reward
 * row.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GameBubbleConfig extends BaseModel {

    @SerializedName(value = "data")
    public Data data;

    public static class Data implements Serializable {
        @SerializedName("prop_id")
        public int prop_id;

        @SerializedName("hammer_price")
        public int hammer_price;

        @SerializedName("rule_desc")
        public String rule_desc;

        @SerializedName("sold_hammers")
        public List<Integer> sold_hammers;

        @SerializedName("beat_hammers")
        public List<Integer> beat_hammers;

        @SerializedName("gift_infos")
        public List<Gift> gift_infos;
    }

    /**
     * BubbleRewardHolder reads name, gold and image from this type; point is not used there.
     */
    public static class Gift implements Serializable {
        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("point")
        public int point;

        @SerializedName("gold")
        public int gold;

        @SerializedName("image")
        public String image;
    }
}
