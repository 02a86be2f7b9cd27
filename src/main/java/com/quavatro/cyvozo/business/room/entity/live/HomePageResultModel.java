/*
 * Holds the home page feed result: expiry times, live list, follow data, a recommend title, down
 * and up limits, a new flag and delete reasons. The copy constructor carries over only the title,
 * the two limits and the delete reason list from another result.
 */
package com.quavatro.cyvozo.business.room.entity.live;

import com.quavatro.cyvozo.business.room.entity.FollowUserInfo;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;
import java.util.List;

public class HomePageResultModel extends BaseModel {

    public int expire_time;
    public int live_expire_time;
    public ArrayList<LiveModel> lives;
    /**
     * down_limt and up_limit start at 4 and 20 and keep these values unless the data or the copy
     * constructor overwrite them.
     */
    public String recommend_title = "关注的人的直播不够，你可能喜欢";
    public int down_limt = 4;
    public int up_limit = 20;
    public int is_new = 0;
    public ArrayList<FollowUserInfo> data;
    public List<String> del_reason_list;

    public HomePageResultModel() {
    }

    /**
     * A null model keeps every default; otherwise expire_time, live_expire_time, lives, data and
     * is_new are not copied and stay at their defaults.
     */
    public HomePageResultModel(HomePageResultModel model) {
        if (model == null) {
            return;
        }
        this.recommend_title = model.recommend_title;
        this.down_limt = model.down_limt;
        this.up_limit = model.up_limit;
        // Assigns the same list reference, so a later change to the list shows in both objects.
        this.del_reason_list = model.del_reason_list;
    }

    @Override
    public String toString() {
        return "HomePageResultModel{" + "expire_time=" + expire_time + ", live_expire_time=" + live_expire_time + ", lives=" + lives + '}';
    }
}
