package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

public class RewardPubMessageModel extends BaseModel {
    @c_2(value = "name")
    public String name;
    @c_2(value = "gold")
    public int value;

    /**
     * unit defaults to a fixed label unless it is set.
     */
    public String unit = "钻石";
    public int id;
}
