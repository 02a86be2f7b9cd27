/*
 * Mute event; the one-argument constructor leaves isHideView at Java's default of false.
 * PlayMusicManager acts only when isMute is true.
 */
package com.quavatro.cyvozo.business.audio.playlist.event;

/**
 * 静音音乐事件
 */

public class AudioMuteEvent {
    public AudioMuteEvent(boolean isMute){
        this.isMute = isMute;
    }

    public AudioMuteEvent(boolean isMute, boolean isHideView){
        this.isMute = isMute;
        this.isHideView = isHideView;
    }

    public boolean isHideView;
    public boolean isMute;
}
