package app.live.shared.business.audio.trace;

import app.tracking.SessionHolder;

/**
 * Trace of the audio room being viewed: the session id that the room's last view event stored, so
 * logs taken in the room can be matched with that view.
 */
public final class AudioRoomTrace {

    private AudioRoomTrace() {
    }

    public static String current() {
        return SessionHolder.getInstance().getSessionId();
    }
}
