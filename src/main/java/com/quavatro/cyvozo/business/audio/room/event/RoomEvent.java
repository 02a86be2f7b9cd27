/*
 * Tags a room message with a type string, normally one of the five constants, and an optional
 * countdown value.
 */
package com.quavatro.cyvozo.business.audio.room.event;

public class RoomEvent {
    //用户退出
    public static final String USER_LOGOUT = "USER_LOGOUT";

    //会话过期
    public static final String SESSION_EXPIRE = "SESSION_EXPIRE";

    //强制踢出
    public static final String SECRET_FORCE_OUT = "SECRET_FORCE_OUT";

    //黑名单用户
    public static final String USER_BLACK_LIST = "USER_BLACK_LIST";

    //不能加入房间
    public static final String CANT_JOIN_ROOM = "CANT_JOIN_ROOM";

    /**
     * Not checked against the constants, so any string, including null, is accepted.
     */
    public String eventType;

    public String msg;
    public long counDownTime;

    /**
     * counDownTime stays 0 with this constructor, the same value as an explicit zero passed to the
     * other one.
     */
    public RoomEvent(String eventType, String msg) {
        this.eventType = eventType;
        this.msg = msg;
    }

    public RoomEvent(String eventType, String msg, long counDownTime) {
        this.eventType = eventType;
        this.msg = msg;
        this.counDownTime = counDownTime;
    }
}
