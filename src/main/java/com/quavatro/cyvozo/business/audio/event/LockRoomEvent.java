package com.quavatro.cyvozo.business.audio.event;

import com.ixvivo.starstar.audio.LiveModel;

/**
 * Wraps the room model for a lock request; the reference is fixed at construction.
 */
public class LockRoomEvent {

    public final LiveModel model;

    public LockRoomEvent(final LiveModel model) {

        this.model = model;
    }
}
