/*
 * Field-less event class, so an instance carries meaning only through its type.
 */
package com.quavatro.cyvozo.business.audio.club.event;

public class ClubUserMicPermissionEvent {
}
