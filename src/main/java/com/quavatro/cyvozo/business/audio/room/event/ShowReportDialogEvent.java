/*
 * Bundles the host flag, live ID, creator ID and source string, all stored as passed without
 * validation.
 */
package com.quavatro.cyvozo.business.audio.room.event;

public class ShowReportDialogEvent {
    public boolean isLiveHost;
    public String liveId;
    public int creatorId;
    public String from;

    public ShowReportDialogEvent(boolean isLiveHost, String liveId, int creatorId, String from) {
        this.isLiveHost = isLiveHost;
        this.liveId = liveId;
        this.creatorId = creatorId;
        this.from = from;
    }
}
