/*
 * Holds the detail of one star read from JSON through Gson. Annotated fields take the key given in
 * SerializedName, and the rest take their own field name. Unannotated fields such as create_time,
 * level_info and question_flag must therefore keep their exact names, or their data stops
 * arriving. Nested beans describe the creator with its user and experience, the group, the tabs
 * and the level.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StarDetailModel extends BaseModel {

    /**
     * Filled from the live_info key, not from a key named after the field.
     */
    @SerializedName("live_info")
    public AudioRoomModel roomModel;
    public int id;
    public String name;
    public String intro;
    public String logo;
    public String cover;
    public String post_icon;
    @SerializedName("cover_bg_color")
    public String coverBgColor;
    public String background;
    @SerializedName("background_color")
    public String backgroundColor;
    public int create_time;
    public int unread_num;
    @SerializedName("member_count")
    public int memberCount;
    /**
     * The annotation repeats the field name, so this key stays camelCase while most keys here are
     * snake_case.
     */
    @SerializedName("welcomeMsg")
    public String welcomeMsg;
    @SerializedName("thread_count")
    public int threadCount;
    public String color;
    public LevelInfoBean level_info;
    public CreatorInfoBean creator_info;
    public String system_notify_msg;
    public String system_notify_link;
    public int question_flag;
    public List<Tabs> tabs;
    @SerializedName("notif_logo")
    public String notifLogo;
    @SerializedName("liveroom_logo")
    public String liveroomLogo;

    public Group group;

    @SerializedName("liveroom_anchor")
    public int liveRoomAnchor;
    @SerializedName("liveroom_stream_addr")
    public String liveRoomStreamAddr;

    public int role;
    public int category;

    public int shinban;

    public boolean checkin;

    public boolean joined;

    public int checkin_num;

    /**
     * The explicit 0 equals Java's int default, so the field reads 0 whether the key is missing or
     * nothing has set it.
     */
    public int creator_id = 0;

    public static class CreatorInfoBean {

        public UserBean user;
        public ExpModel.ActionExpBean exp;

    }

    public static class UserBean {

        public int uid;
        public String nickname;
        public int age;
        public int gender;
        public String avatar;
        public int role;
        /**
         * Keeps this grey value when the JSON omits avatar_bg_color, because Gson builds the bean
         * through its no-arg constructor and overwrites only the keys that appear.
         */
        @SerializedName("avatar_bg_color")
        public String avatarBgColor = "#EEEEEE";
        public List<BadgesBeanModel> badges;
    }

    public static class Group {

        public int group_id;

        public int is_member;
    }

    public static class Tabs {

        public int id;

        public String name;

        public String type;

        public int selected;

    }

    public static class LevelInfoBean {

        public int level;
        public String title;
        public String icon;
        public boolean upgrade;
        public int exp;
        public int min;
        public int max;

    }
}
