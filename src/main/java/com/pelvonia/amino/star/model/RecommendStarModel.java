/*
 * Recommended star entry filled by Gson from JSON. Unannotated fields use their Java names as
 * keys, and snake_case keys such as creator_id and cover_bg_color map to camelCase fields. Times
 * stay strings as received, and starCoverBg has no default colour, so it stays null when the key
 * is absent.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

public class RecommendStarModel implements ProguardKeep {
    public int id;
    public String name;
    public String color;

    @SerializedName("creator_id")
    public int creatorId;

    public int category;

    public String background;

    public String cover;

    public String logo;

    @SerializedName("active_time")
    public String activeTime;

    public int shinban;

    public String intro;

    @SerializedName("create_time")
    public String createTime;

    @SerializedName("group_id")
    public int groupId;

    @SerializedName("post_icon")
    public String postIcon;

    @SerializedName("welcomeMsg")
    public String welcomeMsg;

    @SerializedName("cover_bg_color")
    public String starCoverBg;
}
