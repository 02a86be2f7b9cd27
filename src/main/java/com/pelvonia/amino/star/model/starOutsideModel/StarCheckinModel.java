/*
 * Gson-mapped check-in result. show_reward and reward_count are bound to camel-case public fields,
 * while streak, action_exp and gold keep their JSON names and are read through plain getters and
 * setters.
 */
package com.pelvonia.amino.star.model.starOutsideModel;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.star.model.ExpModel;
import com.google.gson.annotations.SerializedName;

public class StarCheckinModel implements ProguardKeep {
    @SerializedName("show_reward")
    public int showReward = 0;
    @SerializedName("reward_count")
    public int rewardCount = 0;
    private int streak;
    private ExpModel.ActionExpBean action_exp;
    private ExpModel.GoldBean gold;

    public int getStreak() {
        return streak;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public ExpModel.ActionExpBean getAction_exp() {
        return action_exp;
    }

    public void setAction_exp(ExpModel.ActionExpBean action_exp) {
        this.action_exp = action_exp;
    }

    public ExpModel.GoldBean getGold() {
        return gold;
    }

    public void setGold(ExpModel.GoldBean gold) {
        this.gold = gold;
    }
}
