/*
 * Event object carrying one message string, set by the constructor and not exposed by any
 * accessor.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

public class EnsureEndLiveEvent {
    private String message;

    public EnsureEndLiveEvent(String message) {
        this.message = message;
    }
}
