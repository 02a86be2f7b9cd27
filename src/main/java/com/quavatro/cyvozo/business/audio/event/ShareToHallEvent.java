/*
 * Mutable event wrapping one LiveModel in a public field, set by the constructor.
 */
package com.quavatro.cyvozo.business.audio.event;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class ShareToHallEvent {

    public LiveModel model;

    public ShareToHallEvent(LiveModel model) {
        this.model = model;
    }
}
