/*
 * Holds a reward history read by Gson. BubbleRewardHolder binds each Reward by resolving gift_id
 * to a gift and formatting optime scaled by 1000.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GameBubbleReward extends BaseModel {

    @SerializedName(value = "reward_list")
    public List<Reward> reward_list;

    public static class Reward implements Serializable{
        @SerializedName("gift_id")
        public int gift_id;

        @SerializedName("optime")
        public long optime;
    }
}
