/*
 * Shared key "b" under which room messages carry their event object.
 */
package com.pelvonia.amino.connection.room;

public class RoomMessageTag {
    public static final String bodyKey = "b";
}
