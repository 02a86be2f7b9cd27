/*
 * Carries no fields, so parcelling it through CREATOR writes no bytes and gives a new empty object
 * on the other side.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The interactive-message settings of a live room (LiveModel.extra_pubinfo).
 */
public class ExtraPubInfo extends BaseModel implements Parcelable {
    public static final Creator<ExtraPubInfo> CREATOR = new Creator<ExtraPubInfo>() {
        public ExtraPubInfo createFromParcel(Parcel parcel) {
            return new ExtraPubInfo(parcel);
        }

        public ExtraPubInfo[] newArray(int i) {
            return new ExtraPubInfo[i];
        }
    };

    public ExtraPubInfo() {
    }

    public ExtraPubInfo(Parcel parcel) {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; the parcel constructor must stay in step with this, field for field and in
     * order.
     */
    public void writeToParcel(Parcel parcel, int i) {
    }
}
