package com.quavatro.cyvozo.business.user.search.entity;

import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;

/**
 * Title row over a group of chat records: isOther = the plain records, showMore = offer "more"
 * for the star host's records, user = that host.
 */
public class SearchRecordTitleModel {
    public boolean isOther;
    public boolean showMore;
    public RecommendUserModel user;

    public SearchRecordTitleModel(boolean isOther, boolean showMore, RecommendUserModel user) {
        this.isOther = isOther;
        this.showMore = showMore;
        this.user = user;
    }
}
