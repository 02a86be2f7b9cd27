package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;

import java.util.List;

/**
 * One page of stars (the user's own, or a choice list) with its paging cursor.
 */
public class StarsListModel extends BaseModel {

    public List<StarInfoModel> list;
    public PageBean paging;
}
