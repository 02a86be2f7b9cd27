/*
 * Carries a user profile between a UserModel and a Parcel. Field initializers give id 0, nick and
 * portrait "", gender 3, relation the text "null" and isFollowing false. The no-argument
 * constructor and a UserModel constructor given null both end with those values. A non-null
 * UserModel is copied field by field, toUserModel copies the same fields back into a new
 * UserModel, and writeToParcel and the Parcel constructor carry them in a fixed order.
 * LiveParcelableParam holds one of these as its creator and calls both conversions.
 */
package com.quavatro.cyvozo.business.room.entity.roomparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class UserParcelableParam implements Parcelable {

    //防止空指针
    public int id = 0;
    /**
     * These defaults hold only until a constructor copies from a non-null UserModel or from a
     * Parcel, either of which replaces them with whatever the source holds, null included.
     */
    public String nick = "";
    public String portrait = "";
    public int gender = 3;
    /**
     * Holds the text "null", which is distinct from a null reference: relation.equals(...) works
     * on it, and a check such as relation == null is false.
     */
    public String relation = "null";
    public boolean isFollowing = false;

    public String location;//地理位置
    public String description;//描述
    public String third_platform;//第三方平台
    public int rank_veri;//排名
    public String veri_info;//认证信息
    public int level;//等级
    public String emotion;//情感
    public int inke_verify;
    public String hometown;
    public String verified;
    public String profession;
    public String verified_reason;
    public String birth;
    public String verify_type;
    public String verify_info;
    public String gmutex;
    public String show_uid;
    public String good_id;
    public String head_frame_url;
    public String head_frame_dy_url;

    /**
     * Re-assigns the same values the field initializers already set, so a no-argument instance
     * matches one built from a null UserModel.
     */
    public UserParcelableParam() {
        gender = 3;
        nick = "";
        portrait = "";
        relation = "null";
        isFollowing = false;
    }

    public UserParcelableParam(UserModel userModel) {
        // Returning early keeps the initializer values. Example: new
        // UserParcelableParam((UserModel) null).toUserModel() gives id 0, gender 3, empty nick and
        // portrait, relation "null" and every other string null.
        if (userModel == null) return;
        this.id = userModel.id;
        this.nick = userModel.nick;
        this.portrait = userModel.portrait;
        this.gender = userModel.gender;
        this.location = userModel.location;
        this.description = userModel.description;
        this.third_platform = userModel.third_platform;
        this.rank_veri = userModel.rank_veri;
        this.veri_info = userModel.veri_info;
        this.level = userModel.level;
        this.relation = userModel.relation;
        this.isFollowing = userModel.isFollowing;
        this.emotion = userModel.emotion;
        this.inke_verify = userModel.inke_verify;
        this.hometown = userModel.hometown;
        this.verified = userModel.verified;
        this.profession = userModel.profession;
        this.verified_reason = userModel.verified_reason;
        this.birth = userModel.birth;
        this.verify_type = userModel.verify_type;
        this.verify_info = userModel.verify_info;
        this.gmutex = userModel.gmutex;
        this.show_uid = userModel.show_uid;
        this.good_id = userModel.good_id;
        this.head_frame_url = userModel.head_frame_url;
        this.head_frame_dy_url = userModel.head_frame_dy_url;
    }

    public UserModel toUserModel() {
        // Always a new UserModel, so later changes to its fields do not alter this instance.
        UserModel userModel = new UserModel();
        userModel.id = this.id;
        userModel.nick = this.nick;
        userModel.portrait = this.portrait;
        userModel.gender = this.gender;
        userModel.location = this.location;
        userModel.description = this.description;
        userModel.third_platform = this.third_platform;
        userModel.rank_veri = this.rank_veri;
        userModel.veri_info = this.veri_info;
        userModel.level = this.level;
        userModel.relation = this.relation;
        userModel.isFollowing = this.isFollowing;
        userModel.emotion = this.emotion;
        userModel.inke_verify = this.inke_verify;
        userModel.hometown = this.hometown;
        userModel.verified = this.verified;
        userModel.profession = this.profession;
        userModel.verified_reason = this.verified_reason;
        userModel.birth = this.birth;
        userModel.verify_type = this.verify_type;
        userModel.verify_info = this.verify_info;
        userModel.gmutex = this.gmutex;
        userModel.show_uid = this.show_uid;
        userModel.good_id = this.good_id;
        userModel.head_frame_url = this.head_frame_url;
        userModel.head_frame_dy_url = this.head_frame_dy_url;
        return userModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor must read the same 26 values,
        // with the same types, in the same order. Any of the strings may be null.
        dest.writeInt(this.id);
        dest.writeString(this.nick);
        dest.writeString(this.portrait);
        dest.writeInt(this.gender);
        dest.writeString(this.location);
        dest.writeString(this.description);
        dest.writeString(this.third_platform);
        dest.writeInt(this.rank_veri);
        dest.writeString(this.veri_info);
        dest.writeInt(this.level);
        // Written as a string, so the default text "null" travels as that text and is read back as
        // that text.
        dest.writeString(this.relation);
        // isFollowing is the only boolean here and goes out as one byte, 1 or 0; the reader treats
        // any nonzero byte as true.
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
        dest.writeString(this.show_uid);
        dest.writeString(this.good_id);
        dest.writeString(this.head_frame_url);
        dest.writeString(this.head_frame_dy_url);
    }

    public UserParcelableParam(Parcel in) {
        // Reading overwrites every field, defaults included, so a Parcel written with nick null
        // yields nick null here, even though the field initializer is "".
        this.id = in.readInt();
        this.nick = in.readString();
        this.portrait = in.readString();
        this.gender = in.readInt();
        this.location = in.readString();
        this.description = in.readString();
        this.third_platform = in.readString();
        this.rank_veri = in.readInt();
        this.veri_info = in.readString();
        this.level = in.readInt();
        this.relation = in.readString();
        this.isFollowing = in.readByte() != 0;
        this.emotion = in.readString();
        this.inke_verify = in.readInt();
        this.hometown = in.readString();

        this.verified = in.readString();
        this.profession = in.readString();
        this.verified_reason = in.readString();
        this.birth = in.readString();
        this.verify_type = in.readString();
        this.verify_info = in.readString();
        this.gmutex = in.readString();
        this.show_uid = in.readString();
        this.good_id = in.readString();
        this.head_frame_url = in.readString();
        this.head_frame_dy_url = in.readString();
    }

    /**
     * LiveParcelableParam reaches this through readParcelable with UserParcelableParam's class
     * loader, and createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<UserParcelableParam> CREATOR = new Parcelable.Creator<UserParcelableParam>() {
        @Override
        public UserParcelableParam createFromParcel(Parcel source) {
            return new UserParcelableParam(source);
        }

        @Override
        public UserParcelableParam[] newArray(int size) {
            return new UserParcelableParam[size];
        }
    };
}
