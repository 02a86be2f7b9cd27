package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * 关注 / 粉丝列表的一页; total is the whole count, not the page size.
 */
public class UserFollowingOrFanListModel extends BaseModel {
    public int total;
    public ArrayList<UserFollowingOrFanModel> users;
}
