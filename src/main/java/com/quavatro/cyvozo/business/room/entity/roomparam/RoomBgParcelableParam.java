/*
 * Converts a RoomBgInfo to and from a Parcel-ready form. The RoomBgInfo constructor reads six
 * values through its getters, and toRoomBgInfo passes them back to RoomBgInfo's six-argument
 * constructor. writeToParcel and the Parcel constructor carry the same six values: int, string,
 * string, int, int, string.
 */
package com.quavatro.cyvozo.business.room.entity.roomparam;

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

    public RoomBgParcelableParam(RoomBgInfo roomBgInfo) {
        // Null input leaves id, type and status at 0 and name, bgPic and prePic null. toRoomBgInfo
        // still builds an object from those values, which is how LiveParcelableParam turns a
        // missing background into RoomBgInfo(0, null, null, 0, 0, null).
        if (roomBgInfo == null) return;
        this.id = roomBgInfo.getId();
        this.name = roomBgInfo.getName();
        this.bgPic = roomBgInfo.getBgPic();
        this.type = roomBgInfo.getType();
        this.status = roomBgInfo.getStatus();
        this.prePic = roomBgInfo.getPrePic();
    }

    public RoomBgInfo toRoomBgInfo() {
        // The arguments go in the order id, name, bgPic, type, status, prePic; swapping two of the
        // same type would still compile but would mix the fields.
        return new RoomBgInfo(id, name, bgPic, type, status, prePic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.bgPic);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeString(this.prePic);
    }

    public RoomBgParcelableParam(Parcel in) {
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
