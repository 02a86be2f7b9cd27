/*
 * Holds a user's id, nickname, portrait and sex, read from the JSON keys id, nick, portrait and
 * sex and passed between Android components as a Parcelable. Identity is the uid alone, so equals
 * and hashCode ignore the other fields. The parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.pelvonia.amino.user.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 用户基本信息
 */
public class UserModel extends BaseModel implements Parcelable,ProguardKeep {

    @SerializedName("id")
    public int uid = 0;

    /*用户昵称*/
    @SerializedName("nick")
    public String nick = "";

    /*用户头像*/
    @SerializedName("portrait")
    public String portrait = "";

    /*用户性别*/
    @SerializedName("sex")
    public int sex;

    public UserModel() {
    }

    public UserModel(int uid, String nick, String portrait) {
        this.uid = uid;
        this.nick = nick;
        this.portrait = portrait;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (int, string, string, int);
     * reordering either side shifts every later value.
     */
    protected UserModel(Parcel in) {
        uid = in.readInt();
        nick = in.readString();
        portrait = in.readString();
        sex = in.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        // Two models are equal when their uids match, e.g. (7, "a", "x") equals (7, "b", "y"); an
        // object of any other type defers to BaseModel's equals.
        if (obj instanceof UserModel) {
            return this.uid == ((UserModel) obj).uid;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Returning the uid gives equal models the same hash code, so sets and maps of users stay
        // consistent with equals.
        return uid;
    }

    @Override
    public String toString() {
        // sex is not printed.
        return "UserModel{" +
                "uid=" + uid +
                ", nick='" + nick + '\'' +
                ", portrait='" + portrait + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(nick);
        dest.writeString(portrait);
        dest.writeInt(sex);
    }

    /**
     * Required by Parcelable; createFromParcel hands the parcel to the protected constructor so
     * both read paths stay in one place.
     */
    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
