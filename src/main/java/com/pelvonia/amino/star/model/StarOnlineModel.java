/*
 * Holds the online users of a star group: a count, paging, the group's membership with member
 * avatars, and a list of user profiles. The outer class and all three nested classes implement
 * Serializable. The whole object can pass through Java serialization provided PageBean does too.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StarOnlineModel extends BaseModel implements Serializable{

    public int count;

    public PageBean paging;

    public GroupBean group;

    public List<OnlineUserInfoBean> list;

    public static class GroupBean implements Serializable {
        /**
         * The annotation names the same camelCase key as the field, unlike the snake_case group_id
         * and is_member beside it.
         */
        @SerializedName("memberCount")
        public int memberCount;
        @SerializedName("group_id")
        public int groupId;
        @SerializedName("is_member")
        public int isMember;
        public List<MembersBean> members;

        public static class MembersBean implements Serializable {

            public int uid;
            public String avatar;
            /**
             * Kept grey when avatar_bg_color is absent from the JSON.
             */
            @SerializedName("avatar_bg_color")
            public String avatarBgColor = "#EEEEEE";

        }
    }

    public static class OnlineUserInfoBean implements Serializable,ProguardKeep {

        public String avatar;
        @SerializedName("avatar_bg_color")
        public String avatarBgColor = "#EEEEEE";
        public int age;
        public String nickname;
        @SerializedName("level_icon")
        public String levelIcon;
        @SerializedName("gender")
        public int gender;
        public String birthday;
        public boolean online;
        public String signature;
        @SerializedName("bg_image")
        public String bgImage;
        public int uid;

        /**
         * Read from action_name, so searching the code for that key will not find this field by
         * name.
         */
        @SerializedName("action_name")
        public String action;
        @SerializedName("action_color")
        public String actionColor;
    }
}
