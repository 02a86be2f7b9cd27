/*
 * Carries either a title and content pair or a RoomLiveNotice, tagged by type. It sorts by type
 * first, then by notice type, then by eventID.
 */
package com.quavatro.cyvozo.business.audio.room.event;

import com.quavatro.cyvozo.business.audio.room.entity.RoomLiveNotice;

/**
 * 直播间标题和直播通知事件
 */
public class LiveNoticeEvent implements Comparable<LiveNoticeEvent> {

    /**
     * 1:直播间标题
     * 2:直播间通知
     */
    public int type;
    public String title;
    public String content;
    public RoomLiveNotice roomLiveNotice;
    /**
     * 事件ID
     */
    public int eventID;

    public static final int LIVE_TITLE = 1;

    public static final int LIVE_NOTICE = 2;

    /**
     * Neither constructor sets eventID, so it stays 0 unless it is assigned directly. This
     * constructor also leaves roomLiveNotice null.
     */
    public LiveNoticeEvent(int type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public LiveNoticeEvent(int type, RoomLiveNotice notice) {
        this.type = type;
        this.roomLiveNotice = notice;
    }

    @Override
    public int compareTo(LiveNoticeEvent another) {
        // A null argument compares as equal instead of throwing.
        if (another == null) {
            return 0;
        }

        // The lower type sorts first: a title (1) compared with a notice (2) returns -1.
        if (this.type != another.type) {
            return this.type - another.type;
        }

        // Notice types are compared only when both events hold a notice. Otherwise the ordering
        // falls through to eventID.
        if (this.roomLiveNotice != null && another.roomLiveNotice != null) {
            if (this.roomLiveNotice.type != another.roomLiveNotice.type) {
                return this.roomLiveNotice.type - another.roomLiveNotice.type;
            }
        }

        return this.eventID - another.eventID;
    }
}
