/*
 * Immutable event wrapping one LiveModel; the final field is set once in the constructor.
 */
package com.quavatro.cyvozo.business.audio.event;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class LockRoomEvent {

    public final LiveModel model;

    public LockRoomEvent(final LiveModel model) {

        this.model = model;
    }
}
