package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

import java.io.Serializable;
import java.util.List;

public class GameBubbleRank extends BaseModel {

    @c_2(value = "rank_list")
    public List<Rank> rank_list;

    /**
     * reward is a String, while rank and the user's point are ints.
     */
    public static class Rank implements Serializable {
        @c_2("rank")
        public int rank;

        @c_2("reward")
        public String reward;

        @c_2("user")
        public User user;
    }

    /**
     * User data nested inside each rank entry.
     */
    public static class User implements Serializable {
        @c_2("id")
        public int id;

        @c_2("level")
        public int level;

        @c_2("nick")
        public String nick;

        @c_2("gender")
        public int gender;

        @c_2("portrait")
        public String portrait;

        @c_2("point")
        public int point;
    }
}
