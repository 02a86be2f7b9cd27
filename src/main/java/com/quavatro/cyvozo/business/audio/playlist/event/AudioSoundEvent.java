/*
 * Empty event class with no fields or methods, carrying no data.
 */
package com.quavatro.cyvozo.business.audio.playlist.event;

public class AudioSoundEvent {
}
