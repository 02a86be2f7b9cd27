package com.quavatro.cyvozo.business.audio.club.event;

/**
 * Posted when the user chose to leave the mic from a user card; the link manager then quits it.
 */
public class ClubQuitMicEvent {
}
