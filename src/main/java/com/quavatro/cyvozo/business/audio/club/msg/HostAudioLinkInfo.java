package com.quavatro.cyvozo.business.audio.club.msg;

/**
 * The manage list's host row: the host's own link entry, or none while the host is off the mic.
 */
public class HostAudioLinkInfo {
    public AudioLinkInfo linkInfo;

    public HostAudioLinkInfo() {
    }

    public HostAudioLinkInfo(AudioLinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }
}
