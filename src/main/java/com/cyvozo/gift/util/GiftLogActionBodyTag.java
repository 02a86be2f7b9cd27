/*
 * Holds four string constants used as tags in gift log action bodies.
 */
package com.cyvozo.gift.util;

public class GiftLogActionBodyTag {
    public static final String ENTER_ROOM = "room";
    public static final String ENTER_ROOM_FUCHUANG = "fuchuang";
    public static final String ENTER_LIVE = "live";
    public static final String ENTER_RECORD = "record";

    public GiftLogActionBodyTag() {
    }
}
