/*
 * Holds one page of an audience list read through Gson: a total count, the listed users and paging
 * values. @SerializedName maps snake_case JSON keys to camelCase fields, while fields without it,
 * such as club_name, must match their key exactly.
 */
package com.quavatro.cyvozo.business.audio.audience;

import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.model.BadgesBeanModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudiencesListModel extends BaseModel {

    public int total;
    public List<ListBean> list;
    public PagingBean paging;

    public static class ListBean {

        public int uid;
        @SerializedName("nickname")
        public String nickName;
        public int gender;
        public int level;
        @SerializedName("is_verify")
        public int isVerify;
        public String avatar;
        @SerializedName("noble_level")
        public int nobleLevel;
        @SerializedName("noble_icon")
        public String nobleIcon;
        @SerializedName("level_icon")
        public String levelIcon;
        public String ranking;
        public String club_name;
        public String club_icon;
        @SerializedName("pay_honor")
        public int payHonor;

        /**
         * The class has a no-arg constructor, so Gson keeps this default when avatar_bg_color is
         * absent from the JSON.
         */
        @SerializedName("avatar_bg_color")
        public String avatarBgColor = "#EEEEEE";

        public int club_level;

        public int days;

        @SerializedName("star_role")
        public int starRole;

        public List<BadgesBeanModel> badges;
    }

    public static class PagingBean {

        public int before;
        public int after;
        @SerializedName("has_more")
        public boolean hasMore;
    }
}
