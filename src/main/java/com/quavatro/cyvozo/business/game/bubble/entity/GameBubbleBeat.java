package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

import java.util.List;

public class GameBubbleBeat extends BaseModel {
    @c_2(value = "hammers")
    public int hammers;

    @c_2(value = "used")
    public int used;

    /**
     * Integer entries, one for each reward gift returned by a beat.
     */
    @c_2(value = "reward_gifts")
    public List<Integer> reward_gifts;

    @c_2("bill_id")
    public String bill_id;
}
