/*
 * Empty event class; a receiver can react only to its type.
 */
package com.quavatro.cyvozo.business.audio.club.event;

public class RecordAudioPermissionEvent {
}
