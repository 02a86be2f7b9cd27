package com.quavatro.cyvozo.business.user.search.entity;

import com.pelvonia.amino.network.BaseModel;
import com.quavatro.cyvozo.business.main.recommend.entity.HomeRecCard;

import java.util.List;

/**
 * What the search page shows before a keyword is typed: the user's history and the recommended
 * cards.
 */
public class SearchModel extends BaseModel {
    public List<SearchHistoryModel> searchHistoryModels;
    public List<HomeRecCard> cards;
}
