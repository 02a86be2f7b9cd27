/*
 * Empty Parcelable model: nothing is written or read, so no state, BaseModel's included, is
 * carried across a parcel.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The room's live authorisation info (LiveModel.liveauth).
 */
public class LiveauthModel extends BaseModel implements Parcelable {
    public static final Creator<LiveauthModel> CREATOR = new Creator<LiveauthModel>() {
        public LiveauthModel createFromParcel(Parcel parcel) {
            return new LiveauthModel(parcel);
        }

        public LiveauthModel[] newArray(int i) {
            return new LiveauthModel[i];
        }
    };

    public LiveauthModel() {
    }

    public LiveauthModel(Parcel parcel) {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
    }
}
