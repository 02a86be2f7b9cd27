package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The broadcast rules: data is the text the declare dialog shows.
 */
public class HomeBroadcastDeclaredModel extends BaseModel {
    public String data;
}
