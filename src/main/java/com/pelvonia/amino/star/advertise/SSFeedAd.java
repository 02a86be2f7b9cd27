/*
 * A thread list item that can wrap a TTFeedAd. When an ad is set, its item type comes from the
 * ad's image mode offset by 1000 instead of the thread's own type.
 */
package com.pelvonia.amino.star.advertise;

import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.ss.tk.oas.TTFeedAd;

public class SSFeedAd extends StarThreadsDetailModel {

    public static final int TYPE_SMALL_IMAGE = 2;
    public static final int TYPE_BIG_IMAGE = 3;
    public static final int TYPE_GROUP_IMAGE = 4;
    public static final int TYPE_VIDEO = 5;

    /**
     * Each compat type is the base mode plus ADD_DIFF (1000); for example, video mode 5 becomes
     * 1005.
     */
    public static final int TYPE_COMPAT_SMALL_IMAGE = TYPE_SMALL_IMAGE + 1000;
    public static final int TYPE_COMPAT_BIG_IMAGE = TYPE_BIG_IMAGE + 1000;
    public static final int TYPE_COMPAT_GROUP_IMAGE = TYPE_GROUP_IMAGE + 1000;
    public static final int TYPE_COMPAT_VIDEO = TYPE_VIDEO + 1000;

    public static final int ADD_DIFF = 1000;

    private TTFeedAd ttFeedAd;

    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    @Override
    public int getItemType() {
        if (ttFeedAd == null) {
            return super.getItemType();
        } else {
            // Only big-image and video modes are mapped; small (2), group (4) or any other mode
            // returns -1.
            int compatodType = -1;
            if(ttFeedAd.getImageMode() == TYPE_BIG_IMAGE){
                compatodType = TYPE_COMPAT_BIG_IMAGE;
            } else if(ttFeedAd.getImageMode() == TYPE_VIDEO){
                compatodType = TYPE_COMPAT_VIDEO;
            }
            return compatodType;
        }
    }

}
