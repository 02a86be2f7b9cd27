/*
 * Carries whether the app is in the foreground, background or unknown state; isForeground is true
 * only for FOREGROUND.
 */
package com.quavatro.cyvozo.business.audio.event;

public class AppStatusEvent {

    public enum Status {
        UNKNOWN,
        FOREGROUND,
        BACKGROUND,
    }

    public final Status status;

    public AppStatusEvent(Status status) {
        this.status = status;
    }

    public boolean isForeground() {
        return status == Status.FOREGROUND;
    }


}
