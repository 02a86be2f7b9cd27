/*
 * Plain mutable holder of two public string fields, with no behavior of its own.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

public class CommonActionBody {
    public String bc;
    public String c;
}
