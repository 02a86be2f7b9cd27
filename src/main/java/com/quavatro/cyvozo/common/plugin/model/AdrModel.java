/*
 * Parcelable address holder. CREATOR rebuilds it through the parcel constructor, which reads the
 * fields in the same order writeToParcel writes them.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The link-mic address of a live room (LiveModel.link_info).
 */
public class AdrModel extends BaseModel implements Parcelable {
    public static final Creator<AdrModel> CREATOR = new Creator<AdrModel>() {
        public AdrModel createFromParcel(Parcel parcel) {
            return new AdrModel(parcel);
        }

        public AdrModel[] newArray(int i) {
            return new AdrModel[i];
        }
    };

    public String adr;
    public PladrModel pladr;

    public AdrModel() {
    }

    public AdrModel(Parcel parcel) {
        this.adr = parcel.readString();
        // Reads with PladrModel's class loader so the nested type can be resolved; a null pladr
        // written by writeParcelable comes back null.
        this.pladr = parcel.readParcelable(PladrModel.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.adr);
        parcel.writeParcelable(this.pladr, i);
    }
}
