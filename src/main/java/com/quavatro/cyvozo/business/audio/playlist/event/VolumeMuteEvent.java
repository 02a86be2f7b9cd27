/*
 * Event carrying one int volume, set by its constructor.
 */
package com.quavatro.cyvozo.business.audio.playlist.event;

public class VolumeMuteEvent {
    public int volume;

    public VolumeMuteEvent(int volume) {
        this.volume = volume;
    }
}
