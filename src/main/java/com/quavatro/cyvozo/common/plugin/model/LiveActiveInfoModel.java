/*
 * Field-less model made Parcelable. CREATOR calls the parcel constructor, which reads nothing,
 * matching writeToParcel, which writes nothing.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The link-mic activity of a live room (LiveModel.act_info).
 */
public class LiveActiveInfoModel extends BaseModel implements Parcelable {
    public static final Creator<LiveActiveInfoModel> CREATOR = new Creator<LiveActiveInfoModel>() {
        public LiveActiveInfoModel createFromParcel(Parcel parcel) {
            return new LiveActiveInfoModel(parcel);
        }

        public LiveActiveInfoModel[] newArray(int i) {
            // Makes an array of the requested size with every slot null, as Parcelable.Creator
            // expects.
            return new LiveActiveInfoModel[i];
        }
    };

    public LiveActiveInfoModel() {
    }

    public LiveActiveInfoModel(Parcel parcel) {
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
    }
}
