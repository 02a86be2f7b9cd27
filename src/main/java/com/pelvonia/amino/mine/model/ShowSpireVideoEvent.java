package com.pelvonia.amino.mine.model;

/**
 * Asks the mine page to offer the reward video (or to say there is no chance, with msg).
 * activeCheck: the user asked for it, rather than a quiet refresh.
 */
public class ShowSpireVideoEvent {

    public boolean activeCheck;
    public String msg;

    public ShowSpireVideoEvent(boolean activeCheck) {
        this.activeCheck = activeCheck;
    }

    public ShowSpireVideoEvent(boolean activeCheck, String msg) {
        this.activeCheck = activeCheck;
        this.msg = msg;
    }
}
