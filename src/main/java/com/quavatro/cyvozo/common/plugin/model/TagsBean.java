/*
 * Lets a room's tags travel in a Parcel through CREATOR; no field is written or read, so
 * unparceling always gives a fresh empty instance.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The tags of an audio room (LiveModel.tags).
 */
public class TagsBean extends BaseModel implements Parcelable {
    public static final Creator<TagsBean> CREATOR = new Creator<TagsBean>() {
        public TagsBean createFromParcel(Parcel parcel) {
            return new TagsBean(parcel);
        }

        public TagsBean[] newArray(int i) {
            return new TagsBean[i];
        }
    };

    public TagsBean() {
    }

    public TagsBean(Parcel parcel) {
    }

    /**
     * No file descriptors are carried in the parcel, hence 0.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
    }
}
