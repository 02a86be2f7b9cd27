/*
 * Holds one live room as parsed from server JSON by Gson and passed between Android components as
 * a Parcelable. The small is* predicates read the room kind from live_type and a few numeric
 * flags, and isCreator checks the room owner against the session uid. writeToParcel and the Parcel
 * constructor mirror each other field by field, and CREATOR wires that constructor into the
 * framework. When isByFilterCreatorId is set, equals and hashCode switch from the live id to the
 * creator id, so a set can hold one room per creator.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.login.UserSessionManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LiveModel extends BaseModel implements Parcelable {
    private static final long serialVersionUID = 1L;

    /**
     * NEWBIE_LIVE, FRIEND_LIVE, AUDIO_CLUB and CHANNEL_LIVE are the live_type values compared by
     * isNewBie, isMultiLive, isAudioClub and isPublic.
     */
    public final static String NEWBIE_LIVE = "newbie";
    public final static String GAME_KEY = "game";
    public final static String NORNAL_LIVE = "normal_live";
    public final static String FRIEND_LIVE = "friendlive";
    public final static String AUDIO_CLUB = "residentlive";
    public final static String CHANNEL_LIVE = "public";
    // 音频陪伴
    public final static String AUDIO_LIVE = "audiolive";
    public final static int AUDIO_ROOM_ID = 400;
    public final static int AUDIO_CLUB_ROOM_ID = 600;   //音聊房

    //1经典,2好友轻聊(画面),3好友轻聊(声音)
    public final static int CLASSIC_MODE = 1;
    public final static int FRIEND_MODE = 2;
    public final static int ACCOMPANY_MODE = 3;

    public int slot;

    public UserModel creator;

    /**
     * Starts empty rather than null because equals and hashCode call methods on id whenever the
     * creator rule does not apply.
     */
    public String id = "";

    public int show_id = 0;
    public String city;
    public String image;       // 直播截图（用于背景图）
    public String name;        // 直播名称
    public int multi;          // 是否多人在线,0-单人,1-多人
    public int link;           // 是否多人连麦 0：单人， 1：连麦
    public int online_users;   // 在线人数
    public int status;         // 直播状态，1 直播中，3 回放，4 已结束
    public String stream_addr; // 拉流地址
    public String sub_live_type; /* 直播子类型，目前用于游戏直播分类 */
    public int optimal = 0;
    public int room_id;
    public String publish_addr;
    public String share_addr;
    public int top;
    // 是否公开 0：公开 1：付费观看 2：密码观看 3：隐藏模式
    public int pub;
    public int pic;/* 直播图片状态，0：默认图，1：点击后加载 */
    public int pub_stat = 1;
    public int nopic_line_color; /* 没有缩略图时的背景色 */
    public String rec;
    public String record_url;/* 录播地址 */
    public String buz_url;/* 娱乐直播数据过来的带key的远程资源地址 */
    public int record_seconds;
    public String create_time;

    public int group; /* 房间所属组 */

    public String distance = "";
    public int position;
    public int rotate;
    public int landscape;  /* 界面横屏显示密度，1：960,0：640 */
    public long sync_key;
    public int tag_id;    /* 游戏直播间，用于广播打开房间使用 */
    public String token; /* 具体业务验证权限专属token，目前只用于游戏 */
    public FromEntity fromEntity;
    public int fromUid; /* 1:右划 取from用户的id; 2:邀请码 取的是邀请人的id; vivo关联 */

    /**
     * Read from the JSON key live_tag; like checkLabor, labor, guide_room, icon_id, icon_url and
     * the inherited dm_error and error_msg, it is not written to the parcel, so a copy rebuilt
     * from a Parcel holds the default here.
     */
    @SerializedName(value = "live_tag")
    public int liveTag;

    public int bgIndex = -1;//默认的背景图片索引

    /**
     * Gson reads this from the key playmode; it is the last value in the parcel.
     */
    public @SerializedName(value = "playmode") int mode;//求PK模式,对应私播模式

    public CreatorLiveLabelModel extra; // 游戏详情扩展数据，以直播间信息带出
    public String recommend_reason;/* 相关推荐中的推荐卡的推荐理由*/
    public String live_type;//"public", "friendlive", "newbie", "super_newbie", "residentlive"
    public String tab_key;
    public AdrModel link_info;// 连麦信息
    public LiveActiveInfoModel act_info; // 连麦活动
    public int ptype;
    /**
     * When set and creator has a positive id, equals and hashCode key on the creator instead of
     * the live id.
     */
    public boolean isByFilterCreatorId = false;//是否是从Feed通道过滤了重复后的值
    /**
     * Set by the boolean constructor and carried through the parcel as one byte.
     */
    public boolean isNull = false;
    public ArrayList<Resource> like;//喜欢的档期
    public boolean playPreLive = false;//首页打开新用户引导

    public int checkLabor;// 1从开播初始化接口传过来   2表示从服务器信息传过来
    public boolean labor;// 闪屏的开始闪烁，还是终止

    public int guide_room;/*新人房状态，guide_room=1 开启屏蔽，guide_room=2 新人可以进入，0 非新人房*/

    public String extend_type;

    public TagsBean tags;// 音聊房标签

    public boolean first_create;

    public String share_desc;

    public String color;//推荐房的背景颜色值
    public String room_title;//推荐房的提示语
    public LiveauthModel liveauth;

    public NewbieModel newbie;
    public String text;/*新人卡，创建时间*/
    public int channel_id;

    public String friend_rand_id;
    public String channel_tag;

    public int icon_id;/*地区标签id*/
    public String icon_url;/*地区标签背景*/
    public String bg_image;/*直播间背景图*/

    public RoomBgInfo bg;/*直播间背景图*/

    public ExtraPubInfo extra_pubinfo; /*互动消息配置信息*/
    public boolean isLock;
    public boolean isFavorite;

    //小世界推荐理由
    public UserModel share_user;
    public String desc;

    //预约部分
    public String start;
    public String end;
    public String stime;
    public String etime;
    public int is_collect;

    /**
     * Builds a model whose only non-default state is the isNull flag; id stays empty.
     */
    public LiveModel(boolean isNull) {
        super();
        this.isNull = isNull;
    }

    public LiveModel() {
        super();
    }

    /**
     * True only when live_type is exactly friendlive; a null live_type gives false because
     * TextUtils.equals treats null as unequal to a non-null string.
     */
    public boolean isMultiLive() {
        return TextUtils.equals(FRIEND_LIVE, this.live_type);
    }

    /**
     * Returns false for every model, whatever its fields.
     */
    public boolean isMultiWithNewUi() {
        return false;
    }

    /**
     * Only a rotate of exactly 1 counts; 0, 2 or any other value means not wide.
     */
    public boolean isWideScreen() {
        return this.rotate == 1;
    }

    public boolean isNewBie() {
        return TextUtils.equals(NEWBIE_LIVE, this.live_type);
    }

    /**
     * Null or empty live_type gives false; otherwise true only for residentlive.
     */
    public boolean isAudioClub() {
        return !TextUtils.isEmpty(live_type)
                && TextUtils.equals(AUDIO_CLUB, this.live_type);
    }

    public boolean isPublic() {
        return TextUtils.equals(CHANNEL_LIVE, this.live_type);
    }

    /**
     * Case-insensitive, so hq, HQ and Hq all match; a null extend_type gives false because
     * equalsIgnoreCase returns false for null.
     */
    public boolean isHqRoom() {
        return "hq".equalsIgnoreCase(extend_type);
    }

    /**
     * False without a creator or when logged out; otherwise compares the creator's id with the
     * session uid, e.g. creator id 42 counts only while uid 42 is signed in.
     */
    public boolean isCreator() {
        if (this.creator == null) {
            return false;
        }
        return UserSessionManager.getInstance().isLoggedIn()
                && this.creator.id == UserSessionManager.getInstance().getUid();
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public LiveauthModel getLiveauthModel() {
        return this.liveauth;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one; adding,
     * removing or reordering a write without the matching read shifts every later value, e.g. a
     * string read where an int was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.slot);
        dest.writeParcelable(this.creator, flags);
        dest.writeString(this.id);
        dest.writeInt(this.show_id);
        dest.writeString(this.city);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeInt(this.multi);
        dest.writeInt(this.link);
        dest.writeInt(this.online_users);
        dest.writeInt(this.status);
        dest.writeString(this.stream_addr);
        dest.writeString(this.sub_live_type);
        dest.writeInt(this.optimal);
        dest.writeInt(this.room_id);
        dest.writeString(this.publish_addr);
        dest.writeString(this.share_addr);
        dest.writeInt(this.top);
        dest.writeInt(this.pub);
        dest.writeInt(this.pic);
        dest.writeInt(this.pub_stat);
        dest.writeInt(this.nopic_line_color);
        dest.writeString(this.rec);
        dest.writeString(this.record_url);
        dest.writeString(this.buz_url);
        dest.writeInt(this.record_seconds);
        dest.writeString(this.create_time);
        dest.writeInt(this.group);
        dest.writeString(this.distance);
        dest.writeInt(this.position);
        dest.writeInt(this.rotate);
        dest.writeInt(this.landscape);
        dest.writeInt(this.tag_id);
        dest.writeString(this.token);
        dest.writeParcelable(this.fromEntity, flags);
        dest.writeInt(this.fromUid);
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.recommend_reason);
        dest.writeString(this.live_type);
        dest.writeString(this.tab_key);
        dest.writeParcelable(this.link_info, flags);
        dest.writeParcelable(this.act_info, flags);
        dest.writeInt(this.ptype);
        // Booleans go out as one byte, 1 for true and 0 for false, and the constructor reads any
        // nonzero byte as true.
        dest.writeByte(isByFilterCreatorId ? (byte) 1 : (byte) 0);
        // A null list is written as a size of -1, which createTypedArrayList turns back into null
        // rather than an empty list.
        dest.writeTypedList(like);
        dest.writeByte(playPreLive ? (byte) 1 : (byte) 0);

        dest.writeByte(isNull ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.extra_pubinfo, flags);
        dest.writeInt(this.channel_id);
        dest.writeString(this.bg_image);

        dest.writeString(this.text);
        dest.writeString(this.channel_tag);
        dest.writeParcelable(this.newbie, flags);
        dest.writeString(this.extend_type);

        dest.writeParcelable(this.liveauth, flags);
        dest.writeString(this.friend_rand_id);
        dest.writeParcelable(this.tags, flags);

        dest.writeByte(first_create ? (byte) 1 : (byte) 0);
        dest.writeString(this.share_desc);
        // sync_key is a long, so it takes writeLong here and readLong in the constructor; an int
        // pair would misalign every value after it.
        dest.writeLong(this.sync_key);

        dest.writeInt(this.bgIndex);
        dest.writeByte(isLock ? (byte) 1 : (byte) 0);
        dest.writeByte(isFavorite ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.share_user, flags);
        dest.writeString(this.desc);
        dest.writeString(this.color);
        dest.writeString(this.room_title);

        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeString(this.stime);
        dest.writeString(this.etime);
        dest.writeInt(this.is_collect);
        dest.writeParcelable(this.bg, flags);
        dest.writeInt(this.mode);
    }

    /**
     * Reads the values back in writeToParcel's order; each nested model is read with its own
     * class's loader so the framework can find that type's creator.
     */
    public LiveModel(Parcel in) {
        this.slot = in.readInt();
        // Null when a null creator was written, in which case isCreator returns false.
        this.creator = in.readParcelable(UserModel.class.getClassLoader());
        this.id = in.readString();
        this.show_id = in.readInt();
        this.city = in.readString();
        this.image = in.readString();
        this.name = in.readString();
        this.multi = in.readInt();
        this.link = in.readInt();
        this.online_users = in.readInt();
        this.status = in.readInt();
        this.stream_addr = in.readString();
        this.sub_live_type = in.readString();
        this.optimal = in.readInt();
        this.room_id = in.readInt();
        this.publish_addr = in.readString();
        this.share_addr = in.readString();
        this.top = in.readInt();
        this.pub = in.readInt();
        this.pic = in.readInt();
        this.pub_stat = in.readInt();
        this.nopic_line_color = in.readInt();
        this.rec = in.readString();
        this.record_url = in.readString();
        this.buz_url = in.readString();
        this.record_seconds = in.readInt();
        this.create_time = in.readString();
        this.group = in.readInt();
        this.distance = in.readString();
        this.position = in.readInt();
        this.rotate = in.readInt();
        this.landscape = in.readInt();
        this.tag_id = in.readInt();
        this.token = in.readString();
        this.fromEntity = in.readParcelable(FromEntity.class.getClassLoader());
        this.fromUid = in.readInt();
        this.extra = in.readParcelable(CreatorLiveLabelModel.class.getClassLoader());
        this.recommend_reason = in.readString();
        this.live_type = in.readString();
        this.tab_key = in.readString();
        this.link_info = in.readParcelable(AdrModel.class.getClassLoader());
        this.act_info = in.readParcelable(LiveActiveInfoModel.class.getClassLoader());
        this.ptype = in.readInt();
        this.isByFilterCreatorId = in.readByte() != 0;
        // Uses Resource.CREATOR to rebuild each element of the typed list.
        this.like = in.createTypedArrayList(Resource.CREATOR);
        this.playPreLive = in.readByte() != 0;

        this.isNull = in.readByte() != 0;
        this.extra_pubinfo = in.readParcelable(ExtraPubInfo.class.getClassLoader());
        this.channel_id = in.readInt();
        this.bg_image = in.readString();

        this.text = in.readString();
        this.channel_tag = in.readString();
        this.newbie = in.readParcelable(NewbieModel.class.getClassLoader());
        this.extend_type = in.readString();

        this.liveauth = in.readParcelable(LiveauthModel.class.getClassLoader());
        this.friend_rand_id = in.readString();
        this.tags = in.readParcelable(TagsBean.class.getClassLoader());

        this.first_create = in.readByte() != 0;
        this.share_desc = in.readString();
        this.sync_key = in.readLong();

        this.bgIndex = in.readInt();
        this.isLock = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
        this.share_user = in.readParcelable(UserModel.class.getClassLoader());
        this.desc = in.readString();
        this.color = in.readString();
        this.room_title = in.readString();

        this.start = in.readString();
        this.end = in.readString();
        this.stime = in.readString();
        this.etime = in.readString();
        this.is_collect = in.readInt();
        this.bg = in.readParcelable(RoomBgInfo.class.getClassLoader());
        this.mode = in.readInt();
    }


    /**
     * Two models both flagged isByFilterCreatorId with a positive creator id are equal when their
     * creator ids match; if only one of them qualifies they differ; otherwise equality is by live id.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (!(o instanceof LiveModel)) return false;
        LiveModel other = (LiveModel) o;
        // byCreator mirrors the condition in hashCode; e.g. two flagged models with creator id 7
        // and live ids a and b are equal, while a flagged one and an unflagged one with the same
        // live id are not.
        boolean byCreator = this.isByFilterCreatorId && this.creator != null && this.creator.id > 0;
        boolean otherByCreator = other.isByFilterCreatorId && other.creator != null && other.creator.id > 0;
        if (byCreator || otherByCreator) {
            return byCreator && otherByCreator && this.creator.id == other.creator.id;
        } else
            return this.id.equals(other.id);
    }

    /**
     * Keeps the equals contract: creator-keyed models hash to the creator id, e.g. 7 for creator
     * 7, so equal ones share a bucket; all others hash by live id.
     */
    @Override
    public int hashCode() {
        if (this.isByFilterCreatorId && this.creator != null) {
            if (this.creator.id > 0) return this.creator.id;
        }
        return this.id.hashCode();
    }

    /**
     * Parcelable requires this public static field; createFromParcel hands the Parcel to the
     * reading constructor, and newArray makes a typed array of the given size with null slots.
     */
    public static final Parcelable.Creator<LiveModel> CREATOR = new Parcelable.Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel source) {
            return new LiveModel(source);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };

}
