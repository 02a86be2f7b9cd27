/*
 * Gson-mapped gift level data: the level, the experience within it, the gift's total experience
 * and the experience needed to level up; clone copies all four ints.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.google.gson.annotations.SerializedName;

//礼物等级信息
public class GiftLevelInfo implements Cloneable {
    // 等级
    @SerializedName("gift_level")
    public int gift_level;
    // 当前等级的经验值
    @SerializedName("cur_level_exp")
    public int cur_level_exp;
    // 礼物的总经验值
    @SerializedName("total_gift_exp")
    public int total_gift_exp;
    // 升级需要的经验值
    @SerializedName("full_level_exp")
    public int full_level_exp;


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
