/*
 * Per-seat link record for a user on a mic slot, filled through public fields and carried across
 * Android Parcel. writeToParcel and the Parcel constructor move the same fields in the same order.
 * Equality looks only at the user and the slot.
 */
package com.quavatro.cyvozo.business.audio.club.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 声音的Link 数据
 */
public class AudioLinkInfo implements ProguardKeep, Parcelable {

    //用户数据
    public UserModel u;

    //上麦slot 位置
    public int slt;

    //上麦时间
    public long start_time;

    //是否禁麦
    public int mute;

    // 拉流地址
    public String pull_addr;

    public String link_id;

    public int dis_slt = 0;

    public String location;

    //爱心值
    public int love_value = 0;

    //CDN地址
    public String pull_cdn;

    public String pladr;
    public String pladr_uid;
    //麦上主播离开
    public int is_away;
    public boolean hold;


    /**
     * Two records are equal when they share the slot and the user, compared with UserModel.equals.
     * Stream addresses, mute state, timing and love value are ignored, so an updated copy of the
     * same seat still matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        AudioLinkInfo that = (AudioLinkInfo) obj;

        if (slt != that.slt) return false;
        return u != null ? u.equals(that.u) : that.u == null;

    }

    /**
     * Built from the same two fields as equals, so equal records hash alike; a null user
     * contributes 0.
     */
    @Override
    public int hashCode() {
        int result = u != null ? u.hashCode() : 0;
        result = 31 * result + slt;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor read for read, so a new field has to go
     * at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.u, flags);
        dest.writeInt(this.slt);
        dest.writeLong(this.start_time);
        dest.writeInt(this.mute);
        dest.writeString(this.pull_addr);
        dest.writeString(this.link_id);
        dest.writeInt(this.dis_slt);
        dest.writeString(this.location);
        dest.writeInt(this.love_value);
        dest.writeString(this.pull_cdn);
        dest.writeString(this.pladr);
        dest.writeString(this.pladr_uid);
        dest.writeInt(this.is_away);
        // hold is written as one byte, 1 for true and 0 for false, and read back as any non-zero
        // byte meaning true.
        dest.writeByte(this.hold ? (byte) 1 : (byte) 0);
    }

    public AudioLinkInfo() {
    }

    /**
     * Reads back in exactly the order written above; the user is unparcelled with UserModel's
     * class loader.
     */
    public AudioLinkInfo(Parcel in) {
        this.u = in.readParcelable(UserModel.class.getClassLoader());
        this.slt = in.readInt();
        this.start_time = in.readLong();
        this.mute = in.readInt();
        this.pull_addr = in.readString();
        this.link_id = in.readString();
        this.dis_slt = in.readInt();
        this.location = in.readString();
        this.love_value = in.readInt();
        this.pull_cdn = in.readString();
        this.pladr = in.readString();
        this.pladr_uid = in.readString();
        this.is_away = in.readInt();
        this.hold = in.readByte() != 0;
    }

    /**
     * Parcelable requires this factory so Android can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<AudioLinkInfo> CREATOR = new Creator<AudioLinkInfo>() {
        @Override
        public AudioLinkInfo createFromParcel(Parcel source) {
            return new AudioLinkInfo(source);
        }

        @Override
        public AudioLinkInfo[] newArray(int size) {
            return new AudioLinkInfo[size];
        }
    };
}
