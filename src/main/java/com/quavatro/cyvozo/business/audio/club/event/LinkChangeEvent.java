/*
 * Holds one mutable int num, left at zero by the no-argument constructor.
 */
package com.quavatro.cyvozo.business.audio.club.event;

public class LinkChangeEvent {
    public int num;

    public LinkChangeEvent(){}

    public LinkChangeEvent(int num) {
        this.num = num;
    }
}
