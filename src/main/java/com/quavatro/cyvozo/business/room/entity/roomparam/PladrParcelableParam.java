/*
 * Wraps a PladrModel's single string m so that it can cross a Parcel. The model constructor copies
 * m, toPladrModel returns a new PladrModel holding it, and writeToParcel and the Parcel
 * constructor carry just that string.
 */
package com.quavatro.cyvozo.business.room.entity.roomparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.common.plugin.model.PladrModel;

public class PladrParcelableParam implements Parcelable {

    public String m;

    public PladrParcelableParam(PladrModel model) {
        // A null model leaves m null, and toPladrModel then returns a PladrModel whose m is null.
        if (model == null) return;
        this.m = model.m;
    }

    public PladrModel toPladrModel() {
        PladrModel pladrModel = new PladrModel();
        pladrModel.m = m;
        return pladrModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m);
    }

    public PladrParcelableParam(Parcel in) {
        this.m = in.readString();
    }

    public static final Parcelable.Creator<PladrParcelableParam> CREATOR = new Parcelable.Creator<PladrParcelableParam>() {
        @Override
        public PladrParcelableParam createFromParcel(Parcel source) {
            return new PladrParcelableParam(source);
        }

        @Override
        public PladrParcelableParam[] newArray(int size) {
            return new PladrParcelableParam[size];
        }
    };
}
