/*
 * Share event built in two forms. One carries only whether sharing succeeded. The other carries
 * target, star, thread, source, feed flag and recommend token, with success set false.
 */
package com.pelvonia.amino.star.event;

public class ShareClickEvent {
    public int shareTarget;
    public int starId;
    public int threadId;
    // 当前页面的来源
    public int from;
    public boolean isFromFeed;
    // 分享是否成功
    public boolean isShareSuccess;
    public String recommendToken;


    /**
     * Every other field keeps its default: the ints are 0, isFromFeed is false and recommendToken
     * is null.
     */
    public ShareClickEvent(boolean isShareSuccess) {
        this.isShareSuccess = isShareSuccess;
    }

    public ShareClickEvent(int shareTarget, int starId, int threadId, int from, boolean isFromFeed, String recommendToken) {
        this.shareTarget = shareTarget;
        this.starId = starId;
        this.threadId = threadId;
        this.from = from;
        this.isFromFeed = isFromFeed;
        this.isShareSuccess = false;
        this.recommendToken = recommendToken;
    }
}
