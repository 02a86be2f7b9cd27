/*
 * Plain mutable holder pairing a count and a price with a selection flag, all public fields.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

public class GameBubbleStick {

    public int num;
    public int price;
    public boolean isSelected;

    public GameBubbleStick(int num, int price,boolean isSelected) {
        this.num = num;
        this.price = price;
        this.isSelected = isSelected;
    }

    public GameBubbleStick() {}

}
