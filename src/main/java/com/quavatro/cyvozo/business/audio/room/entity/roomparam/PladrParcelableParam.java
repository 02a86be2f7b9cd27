/*
 * Parcelable copy of a PladrModel that holds its single string m; toPladrModel builds a fresh
 * model from it, and AdrParcelableParam nests it.
 */
package com.quavatro.cyvozo.business.audio.room.entity.roomparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.common.plugin.model.PladrModel;

public class PladrParcelableParam implements Parcelable {
    public String m;

    public PladrParcelableParam(PladrModel in) {
        // With null input m stays null, and toPladrModel then returns a model whose m is null
        // rather than returning null.
        if (in == null) return;
        this.m = in.m;
    }

    public PladrModel toPladrModel(){
        PladrModel model = new PladrModel();
        model.m = this.m;
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m);
    }

    /**
     * Must read exactly the one string that writeToParcel writes.
     */
    protected PladrParcelableParam(Parcel in) {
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
