/*
 * Carries four Strings and copies them through a Parcel in the fixed order light, cl, bg, img.
 * CREATOR rebuilds an instance with the Parcel constructor, which reads the values in the same
 * order that writeToParcel writes them.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCrownInfo extends BaseModel implements Parcelable {

    public String light;
    public String cl;
    public String bg;
    public String img;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.light);
        dest.writeString(this.cl);
        dest.writeString(this.bg);
        dest.writeString(this.img);
    }

    public UserCrownInfo() {
    }

    public UserCrownInfo(Parcel in) {
        this.light = in.readString();
        this.cl = in.readString();
        this.bg = in.readString();
        this.img = in.readString();
    }

    /**
     * newArray only allocates an array of the given size whose slots are null.
     */
    public static final Parcelable.Creator<UserCrownInfo> CREATOR = new Parcelable.Creator<UserCrownInfo>() {
        @Override
        public UserCrownInfo createFromParcel(Parcel source) {
            return new UserCrownInfo(source);
        }

        @Override
        public UserCrownInfo[] newArray(int size) {
            return new UserCrownInfo[size];
        }
    };
}
