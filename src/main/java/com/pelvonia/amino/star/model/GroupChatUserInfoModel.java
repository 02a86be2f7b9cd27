/*
 * Profile of a user inside a group chat, filled by Gson from JSON. Unannotated fields take their
 * Java names as keys, and snake_case keys reach camelCase fields through @SerializedName, except
 * club_level and club_icon, which keep the snake_case names in Java. avatarBgColor starts as
 * #EEEEEE, and status values such as forbidStatus and isVerify stay plain ints.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupChatUserInfoModel extends BaseModel {

    public String nickname;
    public String avatar;
    public int gender;
    public int uid;
    public int role;
    public int level;
    public String signature;
    public String city;
    @SerializedName("level_icon")
    public String levelIcon;
    public List<BadgesBeanModel> badges;

    @SerializedName("photo_frame")
    public PhotoFrameBean photoFrame;

    /**
     * 0:正常 1:禁言 2:封号
     */
    @SerializedName("forbid_status")
    public int forbidStatus;

    @SerializedName("avatar_bg_color")
    public String avatarBgColor = "#EEEEEE";

    @SerializedName("relation")
    public int relation;

    /**
     * 1 表示已认证
     */
    @SerializedName("is_verify")
    public int isVerify;

    @SerializedName("verify_info")
    public String verifyInfo;

    public String intro;

    /**
     * 圈主头像昵称边框特殊样式
     */
    @SerializedName("is_star_owner")
    public int isStarOwner;

    /**
     * 用户贵族国王等级
     */
    @SerializedName("noble_level")
    public int nobleLevel;

    @SerializedName("noble_icon")
    public String nobleIcon;

    @SerializedName("club_level")
    public int club_level;

    @SerializedName("club_icon")
    public String club_icon;
}
