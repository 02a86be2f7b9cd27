/*
 * Mutable event wrapping one LiveModel in a public field.
 */
package com.quavatro.cyvozo.business.audio.event;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class MultiAnnouncementEditEvent {

    public LiveModel model;

    public MultiAnnouncementEditEvent(LiveModel model) {
        this.model = model;
    }
}
