/*
 * Stateless marker event; its type alone carries the meaning, with no fields.
 */
package com.quavatro.cyvozo.business.audio.event;

public class CloseAudioEvent {
    public CloseAudioEvent() {
    }
}
