package com.pelvonia.amino.star.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One card of the 扩列 feed: the user, their declaration and voice intro, and whether the viewer
 * already liked the card. isBlue is not in the answer: the view model alternates it card by card.
 */
public class ExpandColumnItemModel implements Serializable {

    private int id;
    @SerializedName("has_like")
    public boolean hasLike;
    public String declaration;
    @SerializedName("audio_url")
    public String audioUrl;
    @SerializedName("audio_duration")
    public int audioDuration;
    @SerializedName("user")
    private UserBean userBean;

    public transient boolean isBlue;

    public int getId() {
        return id;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public static class UserBean implements Serializable {
        private int uid;
        public String nickname;
        public String avatar;
        public int gender;
        public int age;
        public int online;

        public int getUid() {
            return uid;
        }
    }
}
