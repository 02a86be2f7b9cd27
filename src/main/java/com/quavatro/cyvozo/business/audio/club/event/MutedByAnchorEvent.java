/*
 * Event class with no fields, so only its type tells receivers anything.
 */
package com.quavatro.cyvozo.business.audio.club.event;

public class MutedByAnchorEvent {
}
