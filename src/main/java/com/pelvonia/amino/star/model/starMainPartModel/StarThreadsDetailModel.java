package com.pelvonia.amino.star.model.starMainPartModel;

import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.model.AudioModel;
import com.pelvonia.amino.star.model.AudioRoomModel;
import com.pelvonia.amino.star.model.BadgesBeanModel;
import com.pelvonia.amino.star.model.ExpModel;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.PhotoFrameBean;
import com.pelvonia.amino.star.model.VideoModel;
import com.pelvonia.amino.star.model.starOutsideModel.StarRecommendModel;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A thread (星帖) as the lists and the detail page show it. feed_type tells a thread (0) from a
 * row of stars (1: alliance stars, 2: recommended stars); 99 is the empty row the lists add
 * themselves. type is the thread's kind, matching the list's view types: 0 text, 1 video, 2 audio,
 * 3 to 5 one to three images.
 */
public class StarThreadsDetailModel extends BaseModel implements MultiItemEntity {

    @SerializedName("thread_id")
    public int threadId;
    @SerializedName("star_id")
    public int starId;
    @SerializedName("star_name")
    public String starName;
    @SerializedName("star_logo")
    public String starLogo;
    /** The star's main colour ("#RRGGBB"). */
    public String color;
    @SerializedName("star_creator_id")
    public int starCreatorId;
    @SerializedName("feed_type")
    public int feedType;
    public int type;
    public String title;
    public List<ContentBean> content;
    public List<ImageBean> images;
    @SerializedName("feed_content")
    public String feedContent;
    public AudioModel audio;
    public VideoModel video;
    @SerializedName("create_time")
    public long createTime;
    public String city;

    public int uid;
    public String nickname;
    public String avatar;
    @SerializedName("avatar_bg_color")
    public String avatarBgColor = "#EEEEEE";
    public int gender;
    public int role;
    @SerializedName("my_role")
    public int myRole;
    public int relation;
    public boolean online;
    @SerializedName("online_count")
    public int onlineCount;
    @SerializedName("level_icon")
    public String levelIcon;
    public List<BadgesBeanModel> badges;
    @SerializedName("photo_frame")
    public PhotoFrameBean photoFrame;
    @SerializedName("is_verify")
    public int isVerify;

    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("has_like")
    public boolean hasLike;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("share_count")
    public int shareCount;
    /** The share target last used on this thread (its icon); 0 shows the plain share icon. */
    @SerializedName("share_icon")
    public int shareIcon;
    @SerializedName("is_favorite")
    public int isFavorite;
    @SerializedName("is_sticky")
    public int isSticky;
    @SerializedName("is_highlight")
    public int isHighlight;
    @SerializedName("is_original")
    public int isOriginal;
    @SerializedName("is_activity")
    public int isActivity;
    @SerializedName("is_star_member")
    public boolean isStarMember;
    @SerializedName("channel_id")
    public int channelId;
    public String channel;
    @SerializedName("hot_comments")
    public List<HotCommentsBean> hotComments;
    @SerializedName("live_info")
    public AudioRoomModel roomModel;
    @SerializedName("alliance_star_list")
    public List<StarRecommendModel.ListBean> allianceStarList;
    public List<StarRecommendModel.ListBean> stars;
    @SerializedName("recommend_token")
    public String recommendToken;

    /** The star's main colour, carried from the star page into the detail page. */
    public transient int mainColor;
    /** The detail page opens with the comment input when the list's comment button opened it. */
    public transient boolean isFromClickComment;
    /** The experience of the viewer's last like, until its animation ends. */
    public transient ExpModel expModel;
    /** The like animation to play once; empty when none. */
    public transient String likeAnimatePath;

    @Override
    public int getItemType() {
        if (feedType == 99) {
            return 99;
        }
        if (feedType == 1 || feedType == 2) {
            return 11;
        }
        return type >= 0 && type <= 5 ? type : -1;
    }

    /** One block of a thread's content: text, or a picture (value is its url) with its size. */
    public static class ContentBean {

        public String type;
        public String value;
        public int width;
        public int height;
        @SerializedName("bg_color")
        public String bgColor;
    }
}
