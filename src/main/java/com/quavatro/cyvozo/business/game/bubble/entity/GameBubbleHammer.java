package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

public class GameBubbleHammer extends BaseModel {
    /**
     * Hammer count held on its own in this model.
     */
    @c_2(value = "hammers")
    public int hammers;
}
