package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

import java.io.Serializable;
import java.util.List;

public class GameBubbleReward extends BaseModel {

    @c_2(value = "reward_list")
    public List<Reward> reward_list;

    public static class Reward implements Serializable{
        @c_2("gift_id")
        public int gift_id;

        /**
         * Seconds; BubbleRewardHolder multiplies it by 1000 before formatting.
         */
        @c_2("optime")
        public long optime;
    }
}
