package app.room.model;

import com.quavatro.cyvozo.business.room.entity.RoomLiveNotice;

public class SortableNotice implements Comparable<SortableNotice> {
    public int tieBreaker;
    public int priority;
    public RoomLiveNotice notice;
    public String title;
    public String content;

    public SortableNotice(int priority, String title, String content) {
        this.priority = priority;
        this.title = title;
        this.content = content;
    }

    public SortableNotice(int priority, RoomLiveNotice notice) {
        this.priority = priority;
        this.notice = notice;
    }

    /**
     * Ascending by priority, then by notice type when both sides have a notice, then by
     * tieBreaker, which the notice view sets in arrival order. A null other compares equal.
     */
    @Override
    public int compareTo(SortableNotice other) {
        if (other == null)
            return 0;
        if (this.priority != other.priority)
            return this.priority - other.priority;
        if (this.notice != null && other.notice != null && this.notice.type != other.notice.type)
            return this.notice.type - other.notice.type;
        return this.tieBreaker - other.tieBreaker;
    }
}
