/*
 * Holds one live room's data as public fields, filled by Gson from JSON and passed between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so a field added to one must be added at the same position in the
 * other, or every later field is read from the wrong bytes. equals and hashCode identify a model
 * either by room id or by creator id, depending on isByFilterCreatorId. The is* predicates
 * classify the room by comparing live_type and extend_type with the string constants; isCreator
 * also checks the login state in UserManager.
 */
package com.ixvivo.starstar.audio;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.AdrModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.CreatorLiveLabelModel;
import com.quavatro.cyvozo.common.plugin.model.ExtraPubInfo;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveActiveInfoModel;
import com.quavatro.cyvozo.common.plugin.model.LiveauthModel;
import com.quavatro.cyvozo.common.plugin.model.NewbieModel;
import com.quavatro.cyvozo.common.plugin.model.Resource;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.TagsBean;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

public class LiveModel extends BaseModel implements Parcelable {
    private static final long serialVersionUID = 1;
    public static final int ACCOMPANY_MODE = 3;
    /**
     * isAudioClub compares live_type with this value.
     */
    public static final String AUDIO_CLUB = "residentlive";
    public static final int AUDIO_CLUB_ROOM_ID = 600;
    public static final String AUDIO_LIVE = "audiolive";
    public static final int AUDIO_ROOM_ID = 400;
    public static final String CHANNEL_LIVE = "public";
    public static final int CLASSIC_MODE = 1;
    /**
     * The Android framework uses this factory to rebuild a model from a Parcel through the
     * protected constructor, and to allocate typed arrays.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        public LiveModel createFromParcel(Parcel source) {
            return new LiveModel(source);
        }

        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };
    /**
     * isMultiLive compares live_type with this value; NEWBIE_LIVE and CHANNEL_LIVE serve isNewBie
     * and isPublic in the same way.
     */
    public static final String FRIEND_LIVE = "friendlive";
    public static final int FRIEND_MODE = 2;
    public static final String GAME_KEY = "game";
    public static final String NEWBIE_LIVE = "newbie";
    public static final String NORNAL_LIVE = "normal_live";
    public ExtraPubInfo extra_pubinfo;

    public LiveActiveInfoModel act_info;
    public String bg_image;
    public String buz_url;
    public String channel_tag;
    public int checkLabor;
    public String create_time;
    public TagsBean tags;
    public int slot = 0;
    public UserModel creator;
    /**
     * Starts empty so equals and hashCode, which call methods on id, do not fail on a model built
     * with the no-argument constructor.
     */
    public String id = "";
    public int show_id = 0;
    public String city;
    public String image;
    public String name;
    public int multi;
    public int link;
    public int online_users;
    public int status;
    public String stream_addr;
    public String sub_live_type;
    public int optimal = 0;
    public int room_id;
    public String publish_addr;
    public String share_addr;
    public int ptype;
    public String token;
    public int guide_room;
    /**
     * Gson fills this from the JSON key playmode rather than from the field name; it is the last
     * value in the parcel layout.
     */
    @SerializedName("playmode")
    public int mode;
    public ArrayList<Resource> like;
    public int top;
    public LiveauthModel liveauth;
    public int pub;
    public int pic;
    /**
     * Defaults to 1 rather than 0 when the JSON leaves it out.
     */
    public int pub_stat = 1;
    public int nopic_line_color;
    public String rec;
    public String record_url;
    public int record_seconds;
    public int group;
    public String distance = "";
    public int position;
    public int tag_id;
    public int rotate;
    public int landscape;
    public FromEntity fromEntity;
    public int fromUid;
    public CreatorLiveLabelModel extra;
    public String recommend_reason;
    public AdrModel link_info;
    public String live_type;
    public String text;
    public String tab_key;
    public String extend_type;
    /**
     * When set, and creator has a positive id, equality and hashing use the creator id instead of
     * the room id.
     */
    public boolean isByFilterCreatorId = false;
    /**
     * Set only through the boolean constructor here, and carried across parceling as a single
     * byte.
     */
    public boolean isNull = false;
    public boolean playPreLive;
    public int channel_id;
    public NewbieModel newbie;
    public String share_desc;
    public String friend_rand_id;
    public int icon_id;
    public boolean first_create;
    public long sync_key;
    public String icon_url;

    /**
     * -1 is the default before an index is assigned; the value survives parceling unchanged.
     */
    public int bgIndex = -1;
    public boolean isLock = false;
    public boolean isFavorite = false;

    public UserModel share_user; //分享者

    public String desc; //备注说明

    public String start;
    public String end;

    public String stime;
    public String etime;

    public String color; //标题颜色
    public String room_title;

    public int is_collect; //1收藏

    public boolean labor;

    public RoomBgInfo bg;

    /**
     * Leaves every field at its declared default; Gson and callers fill fields afterwards.
     */
    public LiveModel() {
    }


    /**
     * Reads must mirror writeToParcel exactly: same fields, same order, same types. A single
     * mismatch shifts all following reads.
     */
    protected LiveModel(Parcel in) {
        this.slot = in.readInt();
        // Nested parcelables are read with their own class's loader so the framework can find the
        // concrete type; a null written by writeParcelable comes back as null.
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
        // Booleans travel as one byte each: 1 for true, 0 for false, and any nonzero byte reads as
        // true.
        this.isByFilterCreatorId = in.readByte() != 0;
        // Paired with writeTypedList at the same position; each element is rebuilt through
        // Resource.CREATOR.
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
        // mode is the final value read, matching the final write in writeToParcel.
        this.mode = in.readInt();
    }

    /**
     * Builds a model whose only non-default field is the isNull flag.
     */
    public LiveModel(boolean isNull) {
        this.isNull = isNull;
    }


    public LiveauthModel getLiveauthModel() {
        return liveauth;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof LiveModel)) {
            return false;
        }
        // When both objects have isByFilterCreatorId set and a creator with a positive id, two
        // models are equal if their creator ids match, whatever their room ids. If only one of
        // them qualifies, they are not equal. Otherwise equality falls back to id.
        LiveModel other = (LiveModel) o;
        boolean byCreator = this.isByFilterCreatorId && this.creator != null && this.creator.id > 0;
        boolean otherByCreator = other.isByFilterCreatorId && other.creator != null && other.creator.id > 0;
        // Example: A and B both have the flag set and creator id 7, with room ids "a" and "b", so
        // they are equal. If B's flag is off, then even with the same room id "a" they are not
        // equal, because only A qualifies.
        if (byCreator || otherByCreator) {
            return byCreator && otherByCreator && this.creator.id == other.creator.id;
        }
        // Neither side uses creator matching, so two models are the same room exactly when their
        // id strings are equal.
        return this.id.equals(other.id);
    }

    /**
     * Follows the same branch as equals, so equal models always hash alike: a qualifying model
     * hashes to its creator id, and any other model hashes to its id string.
     */
    public int hashCode() {
        if (this.isByFilterCreatorId && this.creator != null && this.creator.id > 0) {
            return this.creator.id;
        }
        return this.id.hashCode();
    }


    /**
     * Returns true only when live_type is exactly "friendlive"; a null or empty live_type gives
     * false.
     */
    public boolean isMultiLive() {
        if (TextUtils.isEmpty(this.live_type)) {
            return false;
        }
        return TextUtils.equals(FRIEND_LIVE, this.live_type);
    }

    /**
     * Returns false whatever the field values are.
     */
    public boolean isMultiWithNewUi() {
        return false;
    }

    /**
     * Only rotate == 1 counts as wide screen; the default 0 and every other value give false.
     */
    public boolean isWideScreen() {
        return this.rotate == 1;
    }

    public boolean isNewBie() {
        return TextUtils.equals(NEWBIE_LIVE, this.live_type);
    }

    public boolean isPublic() {
        return TextUtils.equals(CHANNEL_LIVE, this.live_type);
    }

    /**
     * Matches "hq" in any letter case; a null extend_type gives false, because equalsIgnoreCase
     * returns false for a null argument.
     */
    public boolean isHqRoom() {
        return "hq".equalsIgnoreCase(this.extend_type);
    }

    public boolean isAudioClub() {
        if (TextUtils.isEmpty(this.live_type)) {
            return false;
        }
        return TextUtils.equals(AUDIO_CLUB, this.live_type);
    }

    /**
     * True only when a creator is present, a user is logged in, and the creator id equals the
     * logged-in uid; the uid is only read after the login check passes.
     */
    public boolean isCreator() {
        if (this.creator == null) {
            return false;
        }
        boolean isLoggin = UserManager.ins().isUserLoggedIn();
        if (isLoggin && this.creator.id == UserManager.ins().getUid()) {
            return true;
        }
        return false;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the parcel format: the protected constructor reads back in this same
     * sequence, so reordering, inserting or removing a line here needs the same change there.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.slot);
        // writeParcelable records null creators too, so the matching readParcelable returns null
        // rather than failing.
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
        // Booleans are written as one byte each (1 or 0), because this write sequence uses no
        // boolean writer; the constructor turns them back with != 0.
        dest.writeByte((byte) (isByFilterCreatorId ? 1 : 0));
        // Writes the list length and then each element through its own writeToParcel; the
        // constructor rebuilds the list with createTypedArrayList.
        dest.writeTypedList(like);
        dest.writeByte((byte) (playPreLive ? 1 : 0));
        dest.writeByte((byte) (isNull ? 1 : 0));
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
        dest.writeByte((byte) (first_create ? 1 : 0));
        dest.writeString(this.share_desc);
        dest.writeLong(this.sync_key);
        dest.writeInt(this.bgIndex);
        dest.writeByte((byte) (isLock ? 1 : 0));
        dest.writeByte((byte) (isFavorite ? 1 : 0));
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
        // Last value in the format; new fields are easiest to append after this line and after the
        // matching read at the end of the constructor.
        dest.writeInt(this.mode);
    }
}
