/*
 * Has no state at all, so only its type distinguishes it.
 */
package com.quavatro.cyvozo.business.audio.club.event;

public class SelectTemplateSucEvent {
}
