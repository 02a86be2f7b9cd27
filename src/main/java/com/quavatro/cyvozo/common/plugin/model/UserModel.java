/*
 * Holds one user's profile as Gson fills it from JSON through the @SerializedName keys, and lets
 * it cross Android component boundaries as a Parcelable. writeToParcel and the Parcel constructor
 * form a pair that must write and read the same fields in the same order. Equality and hashing
 * depend on id alone. Helper getters pick the selected verification entries from verify_list,
 * derive a city from a hometown string, and pass the nick and portrait through display and URL
 * helpers. The nested UserAuthExtra and PortraitAlbum classes carry their own parcel code, and
 * UserModel writes and reads UserAuthExtra in place.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelvonia.amino.star.model.PhotoFrameBean;
import app.fresco.util.ImageUrlUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import app.base.module.util.helper.TextHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserModel extends BaseModel implements Parcelable {
	private static final long serialVersionUID = 1L;
	/**
	 * Android rebuilds instances through this creator, which hands the Parcel to the Parcel
	 * constructor, so a change to writeToParcel has to be mirrored there.
	 */
	public static final Parcelable.Creator<UserModel> CREATOR =
			new Parcelable.Creator<UserModel>() {

		public UserModel createFromParcel(Parcel pc) {
			return new UserModel(pc);
		}
		public UserModel[] newArray(int size) {
			return new UserModel[size];
		}
	};

    /**
     * id is the sole identity used by equals and hashCode. It defaults to 0, so two models that
     * both lack an id compare equal.
     */
    @SerializedName("id")
    public int id=0;
    @SerializedName("show_uid")
    public String show_uid="";
    @SerializedName("nick")
    public String nick="";
    @SerializedName("portrait")
    public String portrait="";
    @SerializedName("good_id")
    public String good_id="";
    @SerializedName("gender")
    public int gender;
    @SerializedName("location")
    public String location;
    @SerializedName("description")
    public String description;
    @SerializedName("third_platform")
    public String third_platform;
    @SerializedName("rank_veri")
    public int rank_veri;
    @SerializedName("veri_info")
    public String veri_info;
    @SerializedName("verify_list")
    public ArrayList<VerifyInfo> verify_list;
    @SerializedName("select_verify_list")
    public ArrayList<VerifyInfo> select_verify_list;
    //观众端聊天窗样式
    public ArrayList<String> public_chat_skin;
    @SerializedName("level")
    public int level;
    /**
     * The default is the four-letter text "null", not a null reference, so an unset relation fails
     * a null check.
     */
    @SerializedName("relation")
    public String relation="null";
    @SerializedName("isFollowing")
    public boolean isFollowing=false;
    @SerializedName("emotion") 
    public String emotion;
    @SerializedName("inke_verify") 
    public int inke_verify;
    @SerializedName("hometown") 
    public String hometown;
    @SerializedName("verified") 
    public String verified;
    @SerializedName("profession") 
    public String profession;
    @SerializedName("verified_reason") 
    public String verified_reason;
    @SerializedName("birth")
    public String birth;
    @SerializedName("verify_type")
    public String verify_type;
    @SerializedName("verify_info")
    public String verify_info;
    @SerializedName("gmutex")
    public String gmutex;
    @SerializedName("ext")
    public UserCrownInfo ext;
    @SerializedName("liverank") 
    public LiveRank liverank;
    public ArrayList<HeadFrameInfo> head_frame;
    public String head_frame_url;

    /**
     * 头像框动态图地址
     */
    @SerializedName("dy_head_frame_url")
    public String head_frame_dy_url;
    /**
     * 动态头像框插件地址
     */
    @SerializedName("dy_head_widget_url")
    public String headFramePluginUrl;

    @SerializedName("privilege_info")
    public PrivilegeModel privilege_info; // 特权信息
    public String hang_pic;//头挂
    @SerializedName("ptr")
    public String ptr; // 映票

    /**
     * charmLevel is not written by writeToParcel, so a copy rebuilt from a Parcel has it at 0. The
     * same holds for hidden, verified_url and roomVipVerifyUrl.
     */
    @SerializedName("charm_level")
    public int charmLevel;
    public int hidden;

    @SerializedName("verified_url")
    public String verified_url; // 认证标签(png图标)

    @SerializedName("room_vip_flag")
    public String roomVipVerifyUrl;

    /** 关注人数 */
    public int follow_num;
    /** 粉丝人数 */
    public int fans_num;
    /** 贵族等级 */
    public int vip_lv;

    /** 被点赞次数 */
    public long beliked_num;
    public UserAuthExtra verify_extra;
    /**
     * PhotoFrameBean is not parcelled as an object. Only its link and id go into the Parcel,
     * behind a presence byte.
     */
    @SerializedName("photo_frame")
    public PhotoFrameBean photoFrameBean;
    @SerializedName("age")
    public int age;

    public UserModel() {
    }

    /**
     * Elements of verify_list and select_verify_list. is_selected is the flag getSelectedVerify
     * and getSelectedVerifyList filter on.
     */
    public static class VerifyInfo implements Serializable {
        public int pos;
        public int conf_id;
        public String name;
        public String url;
        public String type;
        public int id;
        public int new_type;
        public String verified_prefix;
        public String reason;
        public String expire_at_str;
        public long expire_at;
        public boolean is_selected;
    }

    /**
     * The fields without an annotation map to JSON keys of the same name. plugin_url maps to
     * dy_head_widget_url.
     */
    public static class HeadFrameInfo implements Serializable {
        public int id;
        public String name;
        public String title;
        public String url;
        public String dy_url;

        /**
         * 动态头像框插件地址
         */
        @SerializedName("dy_head_widget_url")
        public String plugin_url;

        public String expire_at_str;
        public boolean is_selected;
    }

    /**
     * Fills only id, nick and portrait. Every other field keeps its initializer value or its Java
     * default.
     */
    public UserModel(int id, String nickName, String portraitURL) {
        super();
        this.id = id;
        this.nick = nickName;
        this.portrait = portraitURL;
    }

    /**
     * Another UserModel is equal when the ids match, whatever the other fields hold: two models
     * with id 5 but different nicks are equal. Any other object falls back to super.equals.
     * hashCode returns id so equal models hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UserModel) {
            return id == ((UserModel) o).id;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Works on the argument, not on the hometown field. For "广东&深圳市", the substring from "&" is
     * "&深圳市". Removing "&" leaves "深圳市", and dropping "市" leaves "深圳". Input without "&", or null
     * or empty input, returns the default text.
     */
    public String getHomeTownCity(String hometown) {
        String ret = "火星";
        if (!TextUtils.isEmpty(hometown)) {
            String city = "";
            if (hometown.contains("&")) {
                city = hometown.substring(hometown.indexOf("&")).replace("&", "");
            }
            // replace removes every "市" in the string, not only the final one. The replace of "&"
            // above likewise removes every "&" after the first.
            if (city.endsWith("市")) {
                city = city.replace("市", "");
            }
            if (!TextUtils.isEmpty(city)) {
                ret = city;
            }
        }
        return ret;
    }

    /**
     * Returns the nick after TextHelper.toDisplayText; the raw nick field itself is not changed.
     */
    public String getNick() {
        return TextHelper.toDisplayText(nick);
    }

    /**
     * Returns portrait passed through ImageUrlUtils.toAbsoluteUrl; the stored field keeps its
     * original value.
     */
    public String getPortrait() {
        return ImageUrlUtils.toAbsoluteUrl(portrait);
    }

    /**
     * Returns the first non-null entry with is_selected set, in list order. It returns null when
     * the list is null or empty, or when no entry is selected.
     */
    public VerifyInfo getSelectedVerify() {
        if (CollectionUtils.isEmpty(verify_list)) {
            return null;
        }
        for (VerifyInfo verify : verify_list) {
            if (verify != null) {
                if (verify.is_selected) {
                    return verify;
                }
            }
        }
        return null;
    }

    /**
     * Unlike getSelectedVerify, this returns null only for a null or empty verify_list. When
     * nothing is selected it returns an empty list, so callers must handle both cases.
     */
    public List<VerifyInfo> getSelectedVerifyList() {
        if (CollectionUtils.isEmpty(verify_list)) {
            return null;
        }
        List<VerifyInfo> list = new ArrayList<VerifyInfo>();
        for (VerifyInfo verify : verify_list) {
            if (verify != null) {
                if (verify.is_selected) {
                    list.add(verify);
                }
            }
        }
        return list;
    }

    /**
     * good_id, select_verify_list and the fields after ptr are not included in this text.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "id=" + id +
                ", show_uid='" + show_uid + '\'' +
                ", nick='" + nick + '\'' +
                ", portrait='" + portrait + '\'' +
                ", gender=" + gender +
                ", location='" + location + '\'' +
                ", description='" + description + '\'' +
                ", third_platform='" + third_platform + '\'' +
                ", rank_veri=" + rank_veri +
                ", veri_info='" + veri_info + '\'' +
                ", level=" + level +
                ", relation='" + relation + '\'' +
                ", isFollowing=" + isFollowing +
                ", emotion='" + emotion + '\'' +
                ", inke_verify=" + inke_verify +
                ", hometown='" + hometown + '\'' +
                ", verified='" + verified + '\'' +
                ", profession='" + profession + '\'' +
                ", verified_reason='" + verified_reason + '\'' +
                ", birth='" + birth + '\'' +
                ", verify_type='" + verify_type + '\'' +
                ", verify_info='" + verify_info + '\'' +
                ", gmutex='" + gmutex + '\'' +
                ", ext='" + ext + '\'' +
                ", liverank='" + liverank + '\'' +
                ", head_frame='" + head_frame + '\'' +
                ", head_frame_url='" + head_frame_url + '\'' +
                ", head_frame_dy_url='" + head_frame_dy_url + '\'' +
                ", headFramePluginUrl='" + headFramePluginUrl + '\'' +
                ", public_chat_skin='" + public_chat_skin + '\'' +
                ", privilege_info='" + privilege_info + '\'' +
                ", hang_pic='" + hang_pic + '\'' +
                ", ptr='" + ptr + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is a contract with the Parcel constructor. Adding, removing or reordering a line
     * here without the matching read shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.show_uid);
        dest.writeString(this.nick);
        dest.writeString(this.portrait);
        dest.writeString(this.good_id);
        dest.writeInt(this.gender);
        dest.writeString(this.location);
        dest.writeString(this.description);
        dest.writeString(this.third_platform);
        dest.writeInt(this.rank_veri);
        dest.writeString(this.veri_info);
        // writeList writes a null list as a marker, and the reader fills a fresh empty ArrayList,
        // so null lists come back empty after a round trip.
        dest.writeList(this.verify_list);
        dest.writeList(this.select_verify_list);
        dest.writeList(this.public_chat_skin);
        dest.writeList(this.head_frame);
        dest.writeString(this.head_frame_url);
        dest.writeString(this.head_frame_dy_url);
        dest.writeString(headFramePluginUrl);
        dest.writeInt(this.level);
        dest.writeString(this.relation);
        // Parcel has no boolean write here, so isFollowing travels as one byte: 1 for true, 0 for
        // false.
        dest.writeByte(this.isFollowing ? (byte) 1 : (byte) 0);
        dest.writeString(this.emotion);
        dest.writeInt(this.inke_verify);
        dest.writeString(this.hometown);
        dest.writeString(this.verified);
        dest.writeString(this.profession);
        dest.writeString(this.verified_reason);
        dest.writeString(this.birth);
        dest.writeString(this.verify_type);
        dest.writeString(this.verify_info);
        dest.writeString(this.gmutex);
        dest.writeParcelable(this.ext, flags);
        // liverank is stored by Java serialization, and the reader casts the result back to
        // LiveRank.
        dest.writeSerializable(this.liverank);
        dest.writeParcelable(this.privilege_info, flags);
        dest.writeString(this.hang_pic);
        dest.writeString(this.ptr);
        dest.writeParcelable(this.verify_extra, flags);
        dest.writeLong(this.beliked_num);
        dest.writeInt(this.follow_num);
        dest.writeInt(this.fans_num);
        dest.writeInt(vip_lv);
        dest.writeInt(this.age);
        // The presence byte tells the reader whether the two strings for link and id follow.
        // Without it the reader could not tell a null photoFrameBean from the next data.
        dest.writeByte(this.photoFrameBean != null ? (byte) 1 : (byte) 0);
        if (this.photoFrameBean != null) {
            dest.writeString(this.photoFrameBean.link);
            dest.writeString(this.photoFrameBean.id);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. Field initializers run first, but
     * readString can still replace them with null: a null nick written becomes null, not "".
     */
    public UserModel(Parcel pc) {
        this.id = pc.readInt();
        this.show_uid = pc.readString();
        this.nick = pc.readString();
        this.portrait = pc.readString();
        this.good_id = pc.readString();
        this.gender = pc.readInt();
        this.location = pc.readString();
        this.description = pc.readString();
        this.third_platform = pc.readString();
        this.rank_veri = pc.readInt();
        this.veri_info = pc.readString();
        // readList appends into the list it is given, so each list is created fresh before it is
        // read.
        this.verify_list = new ArrayList<>();
        pc.readList(this.verify_list, VerifyInfo.class.getClassLoader());
        this.select_verify_list = new ArrayList<>();
        pc.readList(this.select_verify_list, VerifyInfo.class.getClassLoader());
        this.public_chat_skin = new ArrayList<>();
        pc.readList(this.public_chat_skin, String.class.getClassLoader());
        this.head_frame = new ArrayList<>();
        pc.readList(this.head_frame, HeadFrameInfo.class.getClassLoader());
        this.head_frame_url = pc.readString();
        this.head_frame_dy_url = pc.readString();
        this.headFramePluginUrl = pc.readString();
        this.level = pc.readInt();
        this.relation = pc.readString();
        this.isFollowing = pc.readByte() != 0;
        this.emotion = pc.readString();
        this.inke_verify = pc.readInt();
        this.hometown = pc.readString();
        this.verified = pc.readString();
        this.profession = pc.readString();
        this.verified_reason = pc.readString();
        this.birth = pc.readString();
        this.verify_type = pc.readString();
        this.verify_info = pc.readString();
        this.gmutex = pc.readString();
        this.ext = pc.readParcelable(UserCrownInfo.class.getClassLoader());
        this.liverank = (LiveRank) pc.readSerializable();
        this.privilege_info = pc.readParcelable(PrivilegeModel.class.getClassLoader());
        this.hang_pic = pc.readString();
        this.ptr = pc.readString();
        this.verify_extra = pc.readParcelable(UserAuthExtra.class.getClassLoader());
        this.beliked_num = pc.readLong();
        this.follow_num = pc.readInt();
        this.fans_num = pc.readInt();
        this.vip_lv = pc.readInt();
        this.age = pc.readInt();
        // Matches the presence byte written at the end of writeToParcel. When it is 0,
        // photoFrameBean stays null.
        if (pc.readByte() != 0) {
            this.photoFrameBean = new PhotoFrameBean();
            this.photoFrameBean.link = pc.readString();
            this.photoFrameBean.id = pc.readString();
        }
    }

    /**
     * 认证信息
     */
    public static class UserAuthExtra extends BaseModel implements Parcelable {
        public boolean show;
        public String tips;
        public String nick_extra;
        public String desc_extra;
        /**
         * portrait_album is parcelled with writeList. Its PortraitAlbum elements are Parcelable
         * and are read back with their own class loader.
         */
        public List<PortraitAlbum> portrait_album;

        /**
         * 根据类型获取相册
         */
        public PortraitAlbum getAlbumByType(String type) {
            // Returns the first album whose type equals the argument, or null if there is none or
            // the list is null. Each entry must have a non-null type, because equals is called on
            // it.
            if (portrait_album != null) {
                for (PortraitAlbum portraitAlbum : portrait_album) {
                    if (portraitAlbum.type.equals(type)) {
                        return portraitAlbum;
                    }
                }
            }
            return null;
        }

        /**
         * 根据类型获取相册图片地址
         */
        public String getAlbumImgByType(String type) {
            // Same first-match lookup as getAlbumByType but returns the img field. When several
            // entries share a type, only the first one's image is returned.
            if (portrait_album != null) {
                for (PortraitAlbum portraitAlbum : portrait_album) {
                    if (portraitAlbum.type.equals(type)) {
                        return portraitAlbum.img;
                    }
                }
            }
            return null;
        }

        /**
         * One album entry: image address, an integer status and a type string used by the lookups
         * above.
         */
        public static class PortraitAlbum extends BaseModel implements Parcelable {
            public String img;
            public int status;
            public String type;

            public PortraitAlbum() {
            }

            /**
             * Order img, status, type must match the Parcel constructor below.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.img);
                dest.writeInt(this.status);
                dest.writeString(this.type);
            }

            /**
             * Reads back the three fields in write order.
             */
            public PortraitAlbum(Parcel in) {
                this.img = in.readString();
                this.status = in.readInt();
                this.type = in.readString();
            }

            /**
             * Used by Parcel.readList in UserAuthExtra to rebuild each album entry.
             */
            public static final Creator<PortraitAlbum> CREATOR = new Creator<PortraitAlbum>() {
                @Override
                public PortraitAlbum createFromParcel(Parcel source) {
                    return new PortraitAlbum(source);
                }

                @Override
                public PortraitAlbum[] newArray(int size) {
                    return new PortraitAlbum[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }

        public UserAuthExtra() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * show goes out as one byte. portrait_album goes last, and a null list is read back as an
         * empty list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.show ? (byte) 1 : (byte) 0);
            dest.writeString(this.tips);
            dest.writeString(this.nick_extra);
            dest.writeString(this.desc_extra);
            dest.writeList(this.portrait_album);
        }

        /**
         * Mirrors writeToParcel field for field. portrait_album is created before readList because
         * readList appends into an existing list.
         */
        public UserAuthExtra(Parcel in) {
            this.show = in.readByte() != 0;
            this.tips = in.readString();
            this.nick_extra = in.readString();
            this.desc_extra = in.readString();
            this.portrait_album = new ArrayList<PortraitAlbum>();
            in.readList(this.portrait_album, PortraitAlbum.class.getClassLoader());
        }

        /**
         * Used when UserModel reads verify_extra with readParcelable.
         */
        public static final Creator<UserAuthExtra> CREATOR = new Creator<UserAuthExtra>() {
            @Override
            public UserAuthExtra createFromParcel(Parcel source) {
                return new UserAuthExtra(source);
            }

            @Override
            public UserAuthExtra[] newArray(int size) {
                return new UserAuthExtra[size];
            }
        };
    }
}
