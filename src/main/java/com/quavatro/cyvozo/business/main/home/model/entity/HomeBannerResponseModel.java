package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * Answer of the banner list request; banner_list may be null.
 */
public class HomeBannerResponseModel extends BaseModel {
    public ArrayList<HomeBannerItemModel> banner_list;
}
