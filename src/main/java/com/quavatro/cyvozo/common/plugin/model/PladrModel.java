/*
 * Parcelable holder of the single string m, nested inside AdrModel's parcel.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The link-mic address detail of AdrModel.
 */
public class PladrModel extends BaseModel implements Parcelable {
    public static final Creator<PladrModel> CREATOR = new Creator<PladrModel>() {
        public PladrModel createFromParcel(Parcel parcel) {
            return new PladrModel(parcel);
        }

        public PladrModel[] newArray(int i) {
            return new PladrModel[i];
        }
    };

    public String m;

    public PladrModel() {
    }

    public PladrModel(Parcel parcel) {
        // Reads the one string that writeToParcel wrote, and a null m comes back null. Any added
        // field must keep the same order on both sides.
        this.m = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.m);
    }
}
