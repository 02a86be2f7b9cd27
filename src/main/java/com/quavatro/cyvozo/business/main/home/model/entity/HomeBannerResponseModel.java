/*
 * A server response whose banner_list carries the home page's banner items.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class HomeBannerResponseModel extends BaseModel {
    public ArrayList<HomeBannerItemModel> banner_list;
}
