package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

import java.io.Serializable;
import java.util.List;

public class GameBubbleConfig extends BaseModel {

    @c_2(value = "data")
    public Data data;

    public static class Data implements Serializable {
        @c_2("prop_id")
        public int prop_id;

        @c_2("hammer_price")
        public int hammer_price;

        @c_2("rule_desc")
        public String rule_desc;

        /**
         * Both lists hold int entries; hammer_price is a separate single value.
         */
        @c_2("sold_hammers")
        public List<Integer> sold_hammers;

        @c_2("beat_hammers")
        public List<Integer> beat_hammers;

        @c_2("gift_infos")
        public List<Gift> gift_infos;
    }

    /**
     * BubbleRewardHolder looks a Gift up by a reward's gift_id and shows its image, name and gold.
     */
    public static class Gift implements Serializable {
        @c_2("id")
        public int id;

        @c_2("name")
        public String name;

        @c_2("point")
        public int point;

        @c_2("gold")
        public int gold;

        @c_2("image")
        public String image;
    }
}
