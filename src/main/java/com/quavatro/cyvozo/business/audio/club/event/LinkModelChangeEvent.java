/*
 * Wraps one final list of LiveLinkModel objects, keeping the caller's list reference as given.
 */
package com.quavatro.cyvozo.business.audio.club.event;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

import java.util.List;

public class LinkModelChangeEvent {
    public final List<LiveLinkModel> models;

    public LinkModelChangeEvent(List<LiveLinkModel> models) {
        this.models = models;
    }
}
