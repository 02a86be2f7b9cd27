/*
 * Gson data classes for a user leaderboard. ListBean extends UserInfoBean, so each ranked row
 * reuses the viewer-row fields and adds a uid, an online state, a verification flag and a photo
 * frame. Gson walks the class hierarchy, so the private fields a row inherits are filled from the
 * same JSON keys as the viewer's.
 */
package com.pelvonia.amino.star.model.starOutsideModel;

import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.model.BadgesBeanModel;
import com.pelvonia.amino.star.model.PhotoFrameBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user leaderboard (experience gained, level, sign-in streak): the ranked users and the viewer's
 * own row (user_info). ranking is the place as the text shown.
 */
public class LeaderUserModel extends BaseModel {

    private List<ListBean> list;
    private UserInfoBean user_info;

    public List<ListBean> getList() {
        return list;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean {

        private String nickname;
        private String avatar;
        private int gender;
        private int exp;
        private int role;
        private String level_icon;
        private List<BadgesBeanModel> badges;
        /**
         * A String rather than an int, so it keeps the place as sent and must be parsed before any
         * numeric comparison.
         */
        public String ranking;
        /**
         * Public and 0 when the answer has no streak key.
         */
        public int streak;
        @SerializedName("avatar_bg_color")
        public String avatarBgColor = "#EEEEEE";

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public int getExp() {
            return exp;
        }

        public int getRole() {
            return role;
        }

        public String getLevel_icon() {
            return level_icon;
        }

        public List<BadgesBeanModel> getBadges() {
            return badges;
        }
    }

    /**
     * Inheriting gives every row ranking, streak and avatarBgColor as well, so list rows and the
     * viewer row can share display code.
     */
    public static class ListBean extends UserInfoBean {

        private int uid;
        private boolean online;
        /**
         * isVerify and photoFrame exist only on rows, so the viewer's own UserInfoBean never
         * carries them.
         */
        @SerializedName("is_verify")
        public int isVerify;
        @SerializedName("photo_frame")
        public PhotoFrameBean photoFrame;

        public int getUid() {
            return uid;
        }

        public boolean isOnline() {
            return online;
        }
    }
}
