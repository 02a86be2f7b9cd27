package com.app.core.contributor.event;

/**
 * Switches the contributor page's swipe-back gesture on or off.
 */
public class SwipeGestureEvent {
    public boolean enabled;

    public SwipeGestureEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
