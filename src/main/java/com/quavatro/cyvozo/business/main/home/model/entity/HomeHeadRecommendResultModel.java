package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;

/**
 * The hall's recommend answer: the tag row (asked for with needtag) and one page of rooms.
 */
public class HomeHeadRecommendResultModel extends BaseModel {
    public ArrayList<HomeRecommendTagModel> tags;
    public ArrayList<LiveModel> lives;
    public int has_more;

    /**
     * Only has_more == 1 means another page exists.
     */
    public boolean hasMore() {
        return has_more == 1;
    }
}
