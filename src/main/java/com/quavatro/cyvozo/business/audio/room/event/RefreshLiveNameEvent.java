/*
 * Carries a new live name taken from the constructor argument.
 */
package com.quavatro.cyvozo.business.audio.room.event;

public class RefreshLiveNameEvent {

    public String liveName;

    public RefreshLiveNameEvent(String live_name) {
        liveName = live_name;
    }

}
