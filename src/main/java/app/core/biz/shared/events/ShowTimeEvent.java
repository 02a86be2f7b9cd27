package app.core.biz.shared.events;

/**
 * A channel's show time (room message type 45).
 */
public class ShowTimeEvent {
    public int channelId;
    public long showTime;

    public ShowTimeEvent(int channelId, long showTime) {
        this.channelId = channelId;
        this.showTime = showTime;
    }
}
