/*
 * Event holding a channel id, channel name and thread id. The constructor stores its from argument
 * as channel.
 */
package com.pelvonia.amino.star.event;

public class UpdateStarThreadTagEvent {

    public int channelId;
    public String channel;
    public int threadId;

    public UpdateStarThreadTagEvent(int channelId, String from, int threadId) {
        this.channelId = channelId;
        this.channel = from;
        this.threadId = threadId;
    }
}
