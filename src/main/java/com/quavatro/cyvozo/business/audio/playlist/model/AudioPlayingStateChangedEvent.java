/*
 * Posted by PlayMusicManager with true once a new song has been started.
 */
package com.quavatro.cyvozo.business.audio.playlist.model;

public class AudioPlayingStateChangedEvent {
    public AudioPlayingStateChangedEvent(boolean playing) {
        this.playing = playing;
    }

    public boolean playing;
}
