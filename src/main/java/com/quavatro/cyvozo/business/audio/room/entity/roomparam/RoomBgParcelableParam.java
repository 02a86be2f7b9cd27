/*
 * Copies the six fields of a RoomBgInfo into Parcelable form through its getters, and rebuilds a
 * RoomBgInfo with the six-argument constructor. writeToParcel and the Parcel constructor must keep
 * the same field order, and toRoomBgInfo must pass arguments in the constructor's order.
 */
package com.quavatro.cyvozo.business.audio.room.entity.roomparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

public class RoomBgParcelableParam implements Parcelable {
    public int id;
    public String name;
    public String bgPic;
    public int type;
    public int status;
    public String prePic;

    public RoomBgParcelableParam(RoomBgInfo info) {
        // A null info leaves the ints at 0 and the strings null, so toRoomBgInfo then yields a
        // RoomBgInfo with those defaults, not null.
        if (info == null) return;
        this.id = info.getId();
        this.name = info.getName();
        this.bgPic = info.getBgPic();
        this.type = info.getType();
        this.status = info.getStatus();
        this.prePic = info.getPrePic();
    }

    public RoomBgInfo toRoomBgInfo() {
        return new RoomBgInfo(id, name, bgPic, type, status, prePic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, name, bgPic, type, status, prePic. A new field must go in at the same
        // position here and in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.bgPic);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeString(this.prePic);
    }

    /**
     * Reading in any other order shifts values; swapping the last two int reads would put status's
     * value into type.
     */
    protected RoomBgParcelableParam(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.bgPic = in.readString();
        this.type = in.readInt();
        this.status = in.readInt();
        this.prePic = in.readString();
    }

    public static final Parcelable.Creator<RoomBgParcelableParam> CREATOR = new Parcelable.Creator<RoomBgParcelableParam>() {
        @Override
        public RoomBgParcelableParam createFromParcel(Parcel source) {
            return new RoomBgParcelableParam(source);
        }

        @Override
        public RoomBgParcelableParam[] newArray(int size) {
            return new RoomBgParcelableParam[size];
        }
    };
}
