/*
 * Home page result with live lists, followed user info, expiry times, lower and upper limits, a
 * recommendation title and removal reasons. The copy constructor carries over only the title, the
 * two limits and the reason list. In a copy, lives, data, the expiry times and is_new keep their
 * declared defaults.
 */
package com.quavatro.cyvozo.business.audio.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.room.entity.FollowUserInfo;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息模型
 *
 */
public class HomePageResultModel extends BaseModel {

    public int live_expire_time;
    public int expire_time;
    public int down_limt = 4, up_limit = 20;
    public ArrayList<LiveModel> lives;
    public String recommend_title = "关注的人的直播不够，你可能喜欢";
    public List<String> del_reason_list;
    public ArrayList<FollowUserInfo> data;
    //0 懒推，1 not first time打开INKE  2 first time打开INKE
    public int is_new = 0;


    public HomePageResultModel() {
    }

    public HomePageResultModel(HomePageResultModel src) {
        // A null source leaves every field at its default, for example down_limt 4 and up_limit
        // 20.
        if (src == null) {
            return;
        }
        this.recommend_title = src.recommend_title;
        this.down_limt = src.down_limt;
        this.up_limit = src.up_limit;
        // Only the list reference is copied, so changes to it show through both objects.
        this.del_reason_list = src.del_reason_list;
    }

    /**
     * Prints only the two expiry times and the lives list.
     */
    @Override
    public String toString() {
        return "HomePageResultModel{" +
                "expire_time=" + expire_time +
                ", live_expire_time=" + live_expire_time +
                ", lives=" + lives +
                '}';
    }
}
