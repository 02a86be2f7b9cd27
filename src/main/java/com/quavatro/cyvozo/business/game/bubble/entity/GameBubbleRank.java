/*
 * Holds a ranking list read by Gson. Each Rank pairs a position and a reward string with a nested
 * User, whose id, level, nick, gender, portrait and point come from keys of the same names.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GameBubbleRank extends BaseModel {

    @SerializedName(value = "rank_list")
    public List<Rank> rank_list;

    public static class Rank implements Serializable {
        @SerializedName("rank")
        public int rank;

        /**
         * Kept as free text, unlike the numeric gift ids in the other responses.
         */
        @SerializedName("reward")
        public String reward;

        @SerializedName("user")
        public User user;
    }

    public static class User implements Serializable {
        @SerializedName("id")
        public int id;

        @SerializedName("level")
        public int level;

        @SerializedName("nick")
        public String nick;

        @SerializedName("gender")
        public int gender;

        @SerializedName("portrait")
        public String portrait;

        @SerializedName("point")
        public int point;
    }
}
