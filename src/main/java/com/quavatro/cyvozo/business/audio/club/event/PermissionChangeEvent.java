/*
 * Carries one isSticky flag, which stays false unless the one-argument constructor sets it.
 */
package com.quavatro.cyvozo.business.audio.club.event;

public class PermissionChangeEvent {

    public boolean isSticky = false;

    public PermissionChangeEvent() {
    }

    public PermissionChangeEvent(boolean isSticky) {
        this.isSticky = isSticky;
    }
}
