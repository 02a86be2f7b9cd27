package com.pelvonia.amino.star.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.pelvonia.amino.network.BaseModel;

import java.io.Serializable;

/**
 * One star of a star list. Its item type is the answer's "type" (1 star, 2 banner); the list's
 * own title and empty rows are made locally by createTitleModel and createEmptyModel (id 0).
 * column is set by the adapter, never by the answer.
 */
public class StarInfoModel extends BaseModel implements MultiItemEntity, Serializable {

    public static final int TYPE_TITLE = 3;
    public static final int TYPE_EMPTY_STAR = 4;

    public int id;
    public String name;
    public String cover;
    public int type;
    public int role;
    public boolean joined;
    @SerializedName("creator_id")
    public int creatorId;
    @SerializedName("activity_num")
    public int activityNum;
    @SerializedName("online_num")
    public int onlineNum;
    @SerializedName("unread_num")
    public int unreadNum;
    @SerializedName("is_checked_in")
    public boolean isCheckedIn;
    @SerializedName("cover_bg_color")
    public String starCoverBg;
    @SerializedName("active_time")
    public int activeTime;
    @SerializedName("live_info")
    public AudioRoomModel roomModel;
    /** A banner's (type 2) link, opened by RouteUtil. */
    public String link;
    @SerializedName("level_info")
    public UserLevelInfo userLevelInfo;

    public transient int column;

    public static StarInfoModel createTitleModel() {
        StarInfoModel model = new StarInfoModel();
        model.type = TYPE_TITLE;
        return model;
    }

    public static StarInfoModel createEmptyModel() {
        StarInfoModel model = new StarInfoModel();
        model.type = TYPE_EMPTY_STAR;
        return model;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public int getType() {
        return type;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public int getActivityNum() {
        return activityNum;
    }
}
