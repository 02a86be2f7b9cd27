package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a star's members; paging.before is where the next page starts. role: 0 member,
 * 1 admin, 2 star master, 3 as the member list shows it. isMore marks the "more" cell the detail
 * page appends itself.
 */
public class StarMemberModel extends BaseModel {

    public List<ListBean> list;
    public PagingBean paging;

    public static class ListBean implements MultiItemEntity {

        public int uid;
        public String nickname;
        public String avatar;
        public String signature;
        public int gender;
        public int role;
        public boolean online;
        public String level_icon;
        public List<BadgesBeanModel> badges;
        @SerializedName("avatar_bg_color")
        public String avatarBgColor = "#EEEEEE";
        public transient boolean isMore;

        /** StarMemberAdapter's TYPE_MORE (1) for the "more" cell, else TYPE_AVATAR (0). */
        @Override
        public int getItemType() {
            return isMore ? 1 : 0;
        }
    }

    public static class PagingBean {

        public boolean has_more;
        public int before;
    }
}
