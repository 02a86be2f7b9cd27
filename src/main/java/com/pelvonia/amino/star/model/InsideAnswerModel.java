/*
 * Gson data classes for a star's answer ranking. The outer model holds the ranked rows, the
 * viewer's own summary and the answer count, and each of its two nested classes mirrors one row.
 * Fields are filled from the JSON keys of the same name. A key the answer leaves out leaves an int
 * at 0, a boolean false and a reference null.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A star's answer ranking: the ranked members, the viewer's own row (user_info), the count of all
 * answers, and has_reward 1 when a reward is waiting to be opened.
 */
public class InsideAnswerModel extends BaseModel {

    private List<ListBean> list;
    private UserInfoBean user_info;
    private int answer_count;
    /**
     * Unlike the private fields beside it, this flag is public and read directly, and
     * SerializedName maps the has_reward key to the camel-case name.
     */
    @SerializedName("has_reward")
    public int hasReward;

    public List<ListBean> getList() {
        return list;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    /**
     * One ranked member, whose ranking can be overwritten through setRanking, so the place a row
     * holds need not be the one the answer sent.
     */
    public static class ListBean {

        private int uid;
        private String nickname;
        private String avatar;
        private int score;
        private int ranking;
        private boolean online;
        /**
         * Gson builds the row through its no-argument constructor, so this initializer runs first
         * and the grey stays only when the answer has no avatar_bg_color key.
         */
        @SerializedName("avatar_bg_color")
        public String avatarBgColor = "#EEEEEE";

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getScore() {
            return score;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public boolean isOnline() {
            return online;
        }
    }

    /**
     * Unlike ListBean, it has no uid and no setter, so the viewer's row is read as parsed.
     */
    public static class UserInfoBean {

        private String nickname;
        private String avatar;
        private int score;
        private int ranking;
        private boolean online;
        @SerializedName("avatar_bg_color")
        public String avatarBgColor = "#EEEEEE";

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getScore() {
            return score;
        }

        public int getRanking() {
            return ranking;
        }

        public boolean isOnline() {
            return online;
        }
    }
}
