/*
 * An empty event, marked ProguardKeep, with no fields; its type alone carries the signal.
 */
package com.quavatro.cyvozo.business.audio.club.event;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class ClubLinkMicEvent implements ProguardKeep {

    public ClubLinkMicEvent() {
    }
}
