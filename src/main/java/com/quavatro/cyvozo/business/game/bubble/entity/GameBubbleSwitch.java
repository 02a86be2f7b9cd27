package com.quavatro.cyvozo.business.game.bubble.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

import java.io.Serializable;
import java.util.List;

public class GameBubbleSwitch extends BaseModel {
    @c_2(value = "data")
    public List<Switch> data;

    /**
     * One switch entry, with an int id and value and a business string.
     */
    public static class Switch implements Serializable {
        @c_2("id")
        public int id;

        @c_2("value")
        public int value;

        @c_2("business")
        public String business;
    }
}
