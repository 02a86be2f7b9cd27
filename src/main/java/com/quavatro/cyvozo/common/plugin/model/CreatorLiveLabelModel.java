/*
 * Parcelable model with no fields. writeToParcel writes nothing and the parcel constructor reads
 * nothing, so a parcelled copy comes back as a fresh empty instance.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Game details that a live room's info carries (LiveModel.extra).
 */
public class CreatorLiveLabelModel extends BaseModel implements Parcelable {
    public static final Creator<CreatorLiveLabelModel> CREATOR = new Creator<CreatorLiveLabelModel>() {
        public CreatorLiveLabelModel createFromParcel(Parcel parcel) {
            return new CreatorLiveLabelModel(parcel);
        }

        public CreatorLiveLabelModel[] newArray(int i) {
            return new CreatorLiveLabelModel[i];
        }
    };

    public CreatorLiveLabelModel() {
    }

    /**
     * Any field added later must be read here in the same order that writeToParcel writes it.
     */
    public CreatorLiveLabelModel(Parcel parcel) {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
    }
}
