/*
 * Parcelable model with no state of its own. The parcel constructor ignores the parcel and
 * writeToParcel leaves it untouched, so the two must change together.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The newcomer-room info of a live room (LiveModel.newbie).
 */
public class NewbieModel extends BaseModel implements Parcelable {
    public static final Creator<NewbieModel> CREATOR = new Creator<NewbieModel>() {
        public NewbieModel createFromParcel(Parcel parcel) {
            return new NewbieModel(parcel);
        }

        public NewbieModel[] newArray(int i) {
            // Returns an array of the requested length with every slot null.
            return new NewbieModel[i];
        }
    };

    public NewbieModel() {
    }

    public NewbieModel(Parcel parcel) {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
    }
}
