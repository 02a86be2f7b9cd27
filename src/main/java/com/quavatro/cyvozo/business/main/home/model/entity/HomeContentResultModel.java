package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;

/**
 * The recent-rooms answer: the rooms the user has been in.
 */
public class HomeContentResultModel extends BaseModel {
    public ArrayList<LiveModel> past_view;

    /**
     * The list row that shows the recent rooms as one strip.
     */
    public static class HomePastViewListModel implements ProguardKeep {
        public ArrayList<LiveModel> past_view;
    }
}
