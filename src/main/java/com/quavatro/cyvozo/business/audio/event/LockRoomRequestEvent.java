package com.quavatro.cyvozo.business.audio.event;

/**
 * Posted by the lock panel and menu: what the user asked to do with the room lock.
 */
public class LockRoomRequestEvent {

    public enum Type {
        UNKNOWN, LOCK, UNLOCK, CHANGE
    }

    public final Type type;

    public LockRoomRequestEvent(Type type) {
        this.type = type;
    }
}
