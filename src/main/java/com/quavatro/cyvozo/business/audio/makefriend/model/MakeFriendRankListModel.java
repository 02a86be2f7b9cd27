/*
 * Holds a rank list payload: a title, a tips text and the MakeFriendRankModel entries.
 */
package com.quavatro.cyvozo.business.audio.makefriend.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

/**
 * The fields keep snake_case names, while the title and tips getters use shorter names; only the
 * list has a setter.
 */
public class MakeFriendRankListModel extends BaseModel implements ProguardKeep {

    private String rank_title;
    private String rank_tips;
    // 榜单列表
    private List<MakeFriendRankModel> rank_list;

    public List<MakeFriendRankModel> getRank_list() {
        return rank_list;
    }

    public String getTips() {
        return rank_tips;
    }


    public String getTitle() {
        return rank_title;
    }

    public void setRank_list(List<MakeFriendRankModel> rank_list) {
        this.rank_list = rank_list;
    }
}
