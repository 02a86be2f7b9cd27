/*
 * EventBus payload holding one int status, expected to be one of the six constants below;
 * PlayMusicManager reacts only to COMPLETE, by advancing to the next song.
 */
package com.quavatro.cyvozo.business.audio.playlist.event;

public class AudioMusicNewEvent {
    public static final int PLAY_START = 1;
    public static final int COMPLETE = 2;
    public static final int ADD_SONG = 3;
    public static final int DELETE_SONG = 4;
    public static final int START_DOWNLOAD = 5;
    public static final int END_DOWNLOAD = 6;

    public AudioMusicNewEvent(int status) {
        this.status = status;
    }

    public int status;

}
