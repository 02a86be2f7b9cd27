package app.core.biz.shared.events;

/**
 * Countdown tip of a room message (type 41). The room-wide form carries range and stay; the
 * channel form carries the channel id and whether the tip belongs to that channel's own use.
 */
public class CountdownTipEvent {
    public int channelId;
    public int countdown;
    public int range;
    public String tip;
    public int stay;
    public boolean own;

    public CountdownTipEvent(int countdown, int range, String tip, int stay) {
        this.countdown = countdown;
        this.range = range;
        this.tip = tip;
        this.stay = stay;
    }

    public CountdownTipEvent(int channelId, int countdown, String tip, boolean own) {
        this.channelId = channelId;
        this.countdown = countdown;
        this.tip = tip;
        this.own = own;
    }
}
