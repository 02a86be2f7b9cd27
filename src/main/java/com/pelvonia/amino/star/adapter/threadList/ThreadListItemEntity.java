/*
 * Wraps a thread model as a section list entry, or a header built from a string. The constants
 * name the item view types the adapter registers layouts for.
 */
package com.pelvonia.amino.star.adapter.threadList;

import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionMultiEntity;

public class ThreadListItemEntity extends SectionMultiEntity<StarThreadsDetailModel> implements MultiItemEntity {
    public StarThreadsDetailModel starThreadListItem;
    /**
     * The values match the addItemType keys in StarThreadListAdapter. Types 0 to 5 share one
     * layout.
     */
    public static final int TEXT           = 0;
    public static final int VIDEO          = 1;
    public static final int AUDIO          = 2;
    public static final int ONE_IMAGE      = 3;
    public static final int TWO_IMAGE      = 4;
    public static final int THREE_IMAGE    = 5;
    //联盟星球
    public static final int STAR_ALLIANCE = 11;
    public static final int STAR_EMPTY_VIEW = 99;
    public static final int UNKNOWN        = -1;

    public ThreadListItemEntity(StarThreadsDetailModel starThreadListItem) {
        super(starThreadListItem);
        this.starThreadListItem = starThreadListItem;
    }

    /**
     * Header entries leave starThreadListItem null.
     */
    public ThreadListItemEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }


    /**
     * Every entry, headers included, reports TEXT no matter what it wraps.
     */
    @Override
    public int getItemType() {
        return TEXT;
    }
}
