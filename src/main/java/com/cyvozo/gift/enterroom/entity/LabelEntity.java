package com.cyvozo.gift.enterroom.entity;

/**
 * Holds a single label name, fixed at construction.
 */
public class LabelEntity {
    private String name;

    public LabelEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
