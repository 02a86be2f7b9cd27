/*
 * Event holding a live ID and a linked user ID, both public fields set by the constructor.
 */
package com.quavatro.cyvozo.business.audio.makefriend.model;

/**
 * 类描述      今日榜  总榜 清空
 */

public class MakeFriendAudioRankClearEvent {
    public String liveId;
    public int linkUserId;

    public MakeFriendAudioRankClearEvent(String liveId, int linkUserId) {
        this.liveId = liveId;
        this.linkUserId = linkUserId;
    }
}
