/*
 * Declares the club room's outgoing commands: mic and seat control, hugging, applies, muting,
 * keep-alives, and friend and accompany mode requests. ClubLinkSender implements every method as a
 * JSON message sent over the room connection, with versioned methods taking the room version from
 * the caller.
 */
package com.quavatro.cyvozo.business.audio.club.conn;

public interface IClubSender {
    void kickUser(int toUid, long version, int slt);
    void changeMic(int uid, int slt, long version);
    void userAckMic(String ans, long version, int slt);
    /**
     * ClubLinkSender sends the same c.hpm payload for this method and for userHuggedAckPush.
     */
    void userAckPush(long version);
    void quitMic(long version, int slt);
    /**
     * Passing -1 as toSlt makes ClubLinkSender omit the target seat from the message.
     */
    void hugUser(int holdUid, int toSlt, long version);
    void userAckBeingHugged(long version, String ans, int slt);
    void userHuggedAckPush(long version);
    void apply(long version, String tp, String linkId, int toDisSlt);
    void acceptApply(long version, String liveId, int userId, int to);
    void muteByUser(int mute, String from, int auto);
    void sendLinkKeepAlive(String liveId, int slot);
    void sendAskKeepAlive(String liveId);
    void muteByManager(String liveId, int userId, int mute, int auto);
    void setSeatAutoUpMic(long version, int userId, int disSlt, int self);
    void friendsModeUpdateStage(String liveId,int userId,int mode);
    //选择爱心
    void friendsModeSelectHeart(String liveId,int userId,int slot,int select);
    //请求朋友模式增量
    void friendModeRequestIncrement(String liveId,int mode);
    //是否开始匹配
    void friendModePublish(String liveId,int slot);
    //播放进场动画
    void friendModePlayMatchAnimation(String liveId);
    //请求陪伴模式的增量
    void accompanyModeRequestIncrement(String liveId);
}
