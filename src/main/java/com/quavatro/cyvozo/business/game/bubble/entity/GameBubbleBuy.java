package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

public class GameBubbleBuy extends BaseModel {
    /**
     * Hammer count carried by the reply to a purchase.
     */
    @c_2(value = "hammers")
    public int hammers;
}
