/*
 * Describes one chat-room entry in a star list, read from JSON through Gson. The SerializedName
 * annotations map the snake_case keys onto camelCase fields. Fields without an annotation, such as
 * name, logo and color, use their own names as keys. Nested beans carry the live user and the
 * online members.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StarChatRoomListModel extends BaseModel {

    @SerializedName("star_id")
    public int starId;

    public String name;
    public String logo;

    public String color;
    @SerializedName("is_member")
    public int isMember;
    @SerializedName("group_id")
    public int groupId;
    /**
     * Filled from the JSON key logo_w. Renaming the field keeps the mapping, but changing the
     * annotation string breaks it.
     */
    @SerializedName("logo_w")
    public int logoWeight;
    @SerializedName("logo_h")
    public int logoHigh;
    @SerializedName("creator_id")
    public int creatorId;
    @SerializedName("live_status")
    public int liveStatus;

    @SerializedName("logo_bg_color")
    public String groupCoverBgColor;
    @SerializedName("live_user")
    public LiveUserBean liveUser;
    @SerializedName("online_members")
    public List<OnlineMembersBean> onlineMembers;
    @SerializedName("online_count")
    public int onlineCount;

    public static class LiveUserBean {

        public int uid;
        public String avatar;
    }

    public static class OnlineMembersBean {

        public int uid;
        public String avatar;
    }
}
