package app.core.biz.shared.events;

/**
 * A channel's start time, tip and name (room message type 44).
 */
public class ChannelStartEvent {
    public int channelId;
    public long startAt;
    public String tip;
    public String channelName;

    public ChannelStartEvent(int channelId, long startAt, String tip, String channelName) {
        this.channelId = channelId;
        this.startAt = startAt;
        this.tip = tip;
        this.channelName = channelName;
    }
}
