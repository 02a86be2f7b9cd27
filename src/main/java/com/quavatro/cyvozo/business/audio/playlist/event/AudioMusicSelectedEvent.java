/*
 * Event wrapping the AccoModel of a selected song in a public field that the constructor sets.
 */
package com.quavatro.cyvozo.business.audio.playlist.event;

import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoModel;

public class AudioMusicSelectedEvent {

    public AudioMusicSelectedEvent(AccoModel accoModel) {
        this.accoModel = accoModel;
    }

    public AccoModel accoModel;
}
