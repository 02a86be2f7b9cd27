package app.room.model;

import com.quavatro.cyvozo.business.room.entity.RoomLiveNotice;

public class SortableNotice implements Comparable<SortableNotice> {
    public int priority;
    public int languageSortId;
    public RoomLiveNotice liveNotice;
    public String content;
    public String userId;

    public SortableNotice(int languageSortId, String content, String userId) {
        this.languageSortId = languageSortId;
        this.content = content;
        this.userId = userId;
    }

    public SortableNotice(int languageSortId, RoomLiveNotice liveNotice) {
        this.languageSortId = languageSortId;
        this.liveNotice = liveNotice;
    }

    /**
     * Ascending by languageSortId, then by notice type when both sides have a notice, then by
     * priority, which neither constructor sets. A null other compares equal.
     */
    @Override
    public int compareTo(SortableNotice other) {
        if (other == null)
            return 0;
        if (this.languageSortId != other.languageSortId)
            return this.languageSortId - other.languageSortId;
        if (this.liveNotice != null && other.liveNotice != null && this.liveNotice.type != other.liveNotice.type)
            return this.liveNotice.type - other.liveNotice.type;
        return this.priority - other.priority;
    }
}
