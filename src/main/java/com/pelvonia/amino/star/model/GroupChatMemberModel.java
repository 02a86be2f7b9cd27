/*
 * Profile of one group chat member, filled by Gson from JSON. Fields without @SerializedName use
 * their own names as keys, including online. avatarBgColor starts as #EEEEEE, and it is
 * Serializable with a fixed version id.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupChatMemberModel extends BaseModel implements Serializable {

    /**
     * A fixed id keeps serialized forms readable after fields are added or removed.
     */
    private static final long serialVersionUID = -4337711009801627866L;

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

    @SerializedName("avatar_bg_color")
    public String avatarBgColor = "#EEEEEE";

    @SerializedName("last_login_time")
    public long lastLoginTime;

    @SerializedName("photo_frame")
    public PhotoFrameBean photoFrame;

    @SerializedName("relation")
    public int relation;

    /**
     * 是否在线
     */
    public boolean online;
}
