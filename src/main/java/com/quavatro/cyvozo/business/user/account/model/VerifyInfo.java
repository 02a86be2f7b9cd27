/*
 * Gson-mapped, Serializable record of a user's verification details, plus a list of video entries
 * that are each a MovieInfo.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VerifyInfo implements Serializable {
    private static final long serialVersionUID = 1;
    @SerializedName("auth_type")
    public int authType;
    @SerializedName("baike_zaonian")
    public String baikeExp;
    @SerializedName("baike_jianjie")
    public String baikeIntro;
    @SerializedName("baike_yanyi")
    public String baikePerformance;
    @SerializedName("baike_url")
    public String baikeUrl;
    @SerializedName("phone")
    public String phone;
    @SerializedName("real_name")
    public String realName;
    /**
     * The JSON key is_check fills state, so renaming the field leaves the key that is read
     * unchanged.
     */
    @SerializedName("is_check")
    public int state;
    @SerializedName("uid")
    public int uid;
    /**
     * Starts as an empty list, so when the key is absent and Gson builds the object through the
     * no-arg constructor, callers get an empty list instead of null.
     */
    @SerializedName("videos")
    public ArrayList<MovieInfo> movies = new ArrayList<>();

    public static class MovieInfo implements Serializable {
        private static final long serialVersionUID = 1;
        @SerializedName("video_embed")
        public String embed;
        @SerializedName("id")
        public int id;
        @SerializedName("video_cover")
        public String imgUrl;
        @SerializedName("video_title")
        public String title;
        @SerializedName("video_url")
        public String url;
    }
}
