/*
 * Holds an online-user list result: a total count and a list of LiveOnlineUserModel entries.
 * Nothing here ties total to the list's size, so the two can differ.
 */
package com.quavatro.cyvozo.business.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * 查看在线用户列表的数据对象.返回
 */
public class LiveUsersResultModel extends BaseModel {

    public int total;
    public ArrayList<LiveOnlineUserModel> users;

}
