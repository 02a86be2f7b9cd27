/*
 * Pairs an AudioLinkInfo with an int volume in final fields, set once by the constructor.
 */
package com.quavatro.cyvozo.business.audio.club.event;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

public class VoiceChangeEvent {
    public final AudioLinkInfo info;
    public final int volume;

    public VoiceChangeEvent(AudioLinkInfo info, int volume) {
        this.info = info;
        this.volume = volume;
    }
}
