/*
 * Moves one live-room description between a LiveModel and a Parcel. The LiveModel constructor
 * copies each field and wraps creator, link_info and bg in UserParcelableParam, AdrParcelableParam
 * and RoomBgParcelableParam. toLiveModel reverses this into a new LiveModel, unwrapping those
 * three through their own conversion methods. writeToParcel and the Parcel constructor define the
 * wire format, which CREATOR uses to rebuild instances. specSearchType and specSearchKeyword take
 * no part in either LiveModel conversion and travel only through the Parcel, while fromEntity,
 * newbie and liveauth pass as the same object references both ways.
 */
package com.quavatro.cyvozo.business.room.entity.roomparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.LiveauthModel;
import com.quavatro.cyvozo.common.plugin.model.NewbieModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

public class LiveParcelableParam implements Parcelable {


    /**
     * slot, id, show_id, optimal, nopic_line_color and isLock have explicit initial values that
     * remain when the LiveModel constructor gets null; every other field starts at 0 or null.
     */
    public int slot = 0;
    /**
     * After the LiveModel constructor runs with a non-null model, this is always non-null, even
     * when live.creator is null, because the wrapper is built unconditionally.
     */
    public UserParcelableParam creator;
    public String id = "";//直播ID
    public int show_id = 0;//显示用的ID
    public String city;//城市
    public String image;//直播图像
    public String name;//直播名称
    public int multi;
    public int online_users;//在线人数
    public int status;//直播状态
    public String stream_addr;//直播流地址
    public int optimal = 0;
    public int room_id;
    public String publish_addr;//推流地址
    public String share_addr;
    public int top;
    public int pub;
    public int pic;
    public int pub_stat;
    /**
     * Defaults to the int resource id R.color.pi rather than a resolved color; a non-null
     * LiveModel or a Parcel replaces it with the int it carries.
     */
    public int nopic_line_color = R.color.pi;
    public String rec;

    public String buz_url;
    public String record_url;
    public int record_seconds;//录屏时长
    public String create_time;

    public int group;//群组ID
    public String distance;
    public int position;

    public int specSearchType;  //用于标示是否是指定搜索
    public String specSearchKeyword;

    /**
     * Written directly with writeParcelable, so FromEntity is itself Parcelable and, unlike
     * creator, needs no wrapper class.
     */
    public FromEntity fromEntity; //来自哪里的直播

    public int rotate; //横竖屏标识
    public int landscape;

    public String live_type; //直播间类型
    public String tab_key;

    public int link;
    public int ptype;
    /**
     * A wrapper turned back into an AdrModel by toAdrModel. In the Parcel, ptype comes just before
     * it and link just after it, unlike the declaration order here.
     */
    public AdrParcelableParam link_info;
    public String token;
    public int channel_id;

    public NewbieModel newbie;
    public String extend_type;
    public LiveauthModel liveauth;
    public String sub_live_type; //直播间子类型
    public String friend_rand_id; //用来标示好友直播间的自定义id
    public boolean isLock = false;

    //直播间背景
    public RoomBgParcelableParam bg;
    public int fromUid;

    //房间模式
    public int mode;

    //从LiveModel复制基础字段
    public LiveParcelableParam(LiveModel live) {
        // With null input every field keeps its initializer value, so creator, link_info and bg
        // stay null here, unlike on the non-null path where all three are always built.
        if (live == null) return;

        this.slot = live.slot;
        // Built even when live.creator is null; the wrapper then keeps UserParcelableParam's
        // defaults, such as id 0 and gender 3.
        this.creator = new UserParcelableParam(live.creator);
        this.id = live.id;
        this.show_id = live.show_id;
        this.city = live.city;
        this.image = live.image;
        this.name = live.name;
        this.multi = live.multi;
        this.online_users = live.online_users;
        this.status = live.status;
        this.stream_addr = live.stream_addr;
        this.optimal = live.optimal;
        this.room_id = live.room_id;
        this.publish_addr = live.publish_addr;
        this.share_addr = live.share_addr;
        this.top = live.top;
        this.pub = live.pub;
        this.pic = live.pic;
        this.pub_stat = live.pub_stat;
        this.nopic_line_color = live.nopic_line_color;
        this.rec = live.rec;
        this.record_url = live.record_url;
        this.buz_url = live.buz_url;
        this.record_seconds = live.record_seconds;
        this.create_time = live.create_time;
        this.group = live.group;
        this.distance = live.distance;
        this.position = live.position;
        this.fromEntity = live.fromEntity;
        this.rotate = live.rotate;
        this.landscape = live.landscape;
        this.live_type = live.live_type;
        this.tab_key = live.tab_key;
        this.link = live.link;
        this.ptype = live.ptype;
        this.token = live.token;
        this.newbie = live.newbie;
        // Wrapped unconditionally as well, so a null live.link_info gives an AdrParcelableParam
        // whose adr and pladr are both null.
        this.link_info = new AdrParcelableParam(live.link_info);
        this.channel_id = live.channel_id;
        this.extend_type = live.extend_type;
        this.liveauth = live.liveauth;
        this.sub_live_type = live.sub_live_type;
        this.friend_rand_id = live.friend_rand_id;
        this.isLock = live.isLock;

        // A null live.bg gives a RoomBgParcelableParam with zero ints and null strings, and
        // toLiveModel later turns that into a RoomBgInfo rather than null.
        this.bg = new RoomBgParcelableParam(live.bg);

        this.fromUid = live.fromUid;
        this.mode = live.mode;
    }

    /**
     * creator, link_info and bg are converted only when non-null. Otherwise they stay as new
     * LiveModel() leaves them.
     */
    public LiveModel toLiveModel() {
        LiveModel liveModel = new LiveModel();
        liveModel.slot = slot;
        // Through the LiveModel constructor, creator is null only for null input. A source whose
        // own creator was null comes back as a UserModel holding the wrapper defaults, such as
        // gender 3 and relation "null".
        if (creator != null) {
            liveModel.creator = creator.toUserModel();
        }
        liveModel.id = this.id;
        liveModel.show_id = this.show_id;
        liveModel.city = this.city;
        liveModel.image = this.image;
        liveModel.name = this.name;
        liveModel.multi = this.multi;
        liveModel.online_users = this.online_users;
        liveModel.status = this.status;
        liveModel.stream_addr = this.stream_addr;
        liveModel.optimal = this.optimal;
        liveModel.room_id = this.room_id;
        liveModel.publish_addr = this.publish_addr;
        liveModel.share_addr = this.share_addr;
        liveModel.top = this.top;
        liveModel.pub = this.pub;
        liveModel.pic = this.pic;
        liveModel.pub_stat = this.pub_stat;
        liveModel.nopic_line_color = this.nopic_line_color;
        liveModel.rec = this.rec;
        liveModel.record_url = this.record_url;
        liveModel.buz_url = this.buz_url;
        liveModel.record_seconds = this.record_seconds;
        liveModel.create_time = this.create_time;
        liveModel.group = this.group;
        liveModel.distance = this.distance;
        liveModel.position = this.position;
        liveModel.fromEntity = this.fromEntity;
        liveModel.rotate = this.rotate;
        liveModel.landscape = this.landscape;
        liveModel.live_type = this.live_type;
        liveModel.tab_key = this.tab_key;
        liveModel.link = this.link;
        liveModel.ptype = this.ptype;
        liveModel.token = this.token;
        liveModel.newbie = this.newbie;
        liveModel.channel_id = this.channel_id;
        liveModel.extend_type = this.extend_type;
        liveModel.liveauth = this.liveauth;
        liveModel.friend_rand_id = this.friend_rand_id;
        if (this.link_info != null) {
            liveModel.link_info = this.link_info.toAdrModel();
        }
        liveModel.sub_live_type = this.sub_live_type;
        liveModel.isLock = this.isLock;
        // Example: a source LiveModel with bg null is wrapped as RoomBgParcelableParam(0, null,
        // null, 0, 0, null), so this branch runs and the result gets RoomBgInfo(0, null, null, 0,
        // 0, null) instead of null.
        if (this.bg != null) {
            liveModel.bg = this.bg.toRoomBgInfo();
        }
        liveModel.fromUid = this.fromUid;
        liveModel.mode = this.mode;
        return liveModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes is the wire format. The Parcel constructor must read the same 49
        // values, with the same types, in the same order, or every later read is misaligned. A new
        // field needs a matching read at the same position.
        dest.writeInt(this.slot);
        dest.writeParcelable(this.creator, flags);
        dest.writeString(this.id);
        dest.writeInt(this.show_id);
        dest.writeString(this.city);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeInt(this.multi);
        dest.writeInt(this.online_users);
        dest.writeInt(this.status);
        dest.writeString(this.stream_addr);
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
        dest.writeInt(this.specSearchType);
        dest.writeString(this.specSearchKeyword);
        dest.writeParcelable(this.fromEntity, flags);
        dest.writeInt(this.rotate);
        dest.writeInt(this.landscape);
        dest.writeString(this.live_type);
        dest.writeString(this.tab_key);
        // Only the reader's order matters here, and it also puts ptype before link_info and link
        // after it, which differs from the field declarations and from toLiveModel.
        dest.writeInt(this.ptype);
        dest.writeParcelable(this.link_info, flags);
        dest.writeInt(this.link);
        dest.writeString(this.token);
        dest.writeInt(this.channel_id);
        dest.writeParcelable(this.newbie, flags);
        dest.writeString(this.extend_type);
        dest.writeString(this.sub_live_type);
        dest.writeParcelable(this.liveauth, flags);
        dest.writeString(this.friend_rand_id);
        // The boolean goes out as one byte, 1 for true and 0 for false, and the reader maps any
        // nonzero byte back to true.
        dest.writeByte(this.isLock ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.bg, flags);
        dest.writeInt(this.fromUid);
        dest.writeInt(this.mode);
    }

    /**
     * Rebuilds an instance in exactly the write order; each field, including those with
     * initializers such as id and nopic_line_color, is overwritten from the stream.
     */
    public LiveParcelableParam(Parcel in) {
        this.slot = in.readInt();
        // readParcelable reads the class name stored by writeParcelable and loads it through this
        // class loader to reach that class's CREATOR.
        this.creator = in.readParcelable(UserParcelableParam.class.getClassLoader());
        this.id = in.readString();
        this.show_id = in.readInt();
        this.city = in.readString();
        this.image = in.readString();
        this.name = in.readString();
        this.multi = in.readInt();
        this.online_users = in.readInt();
        this.status = in.readInt();
        this.stream_addr = in.readString();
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
        this.specSearchType = in.readInt();
        this.specSearchKeyword = in.readString();
        this.fromEntity = in.readParcelable(FromEntity.class.getClassLoader());
        this.rotate = in.readInt();
        this.landscape = in.readInt();
        this.live_type = in.readString();
        this.tab_key = in.readString();
        this.ptype = in.readInt();
        this.link_info = in.readParcelable(AdrParcelableParam.class.getClassLoader());
        this.link = in.readInt();
        this.token = in.readString();
        this.channel_id = in.readInt();
        this.newbie = in.readParcelable(NewbieModel.class.getClassLoader());
        this.extend_type = in.readString();
        this.sub_live_type = in.readString();
        this.liveauth = in.readParcelable(LiveauthModel.class.getClassLoader());
        this.friend_rand_id = in.readString();
        this.isLock = in.readByte() != 0;
        this.bg = in.readParcelable(RoomBgInfo.class.getClassLoader());
        this.fromUid = in.readInt();
        this.mode = in.readInt();
    }

    /**
     * The platform finds this field by the exact name CREATOR on the class read from a Parcel;
     * createFromParcel delegates to the Parcel constructor and newArray serves typed array reads.
     */
    public static final Creator<LiveParcelableParam> CREATOR = new Creator<LiveParcelableParam>() {
        @Override
        public LiveParcelableParam createFromParcel(Parcel source) {
            return new LiveParcelableParam(source);
        }

        @Override
        public LiveParcelableParam[] newArray(int size) {
            return new LiveParcelableParam[size];
        }
    };
}
