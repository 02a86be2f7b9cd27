/*
 * Pairs a uid with an int mute value; the dialog presenter forwards both to refreshMute.
 */
package com.quavatro.cyvozo.business.audio.club.event;

public class MuteStateEvent {
    public final int uid;
    public final int mute;

    public MuteStateEvent(int uid, int mute) {
        this.uid = uid;
        this.mute = mute;
    }
}
