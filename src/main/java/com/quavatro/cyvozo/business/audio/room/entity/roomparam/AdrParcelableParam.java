/*
 * Wraps an AdrModel and its nested PladrModel in Parcelable form so they can cross a Parcel, and
 * toAdrModel converts back. The nested value goes through its own Parcelable, so both classes must
 * keep their write and read orders in step.
 */
package com.quavatro.cyvozo.business.audio.room.entity.roomparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.common.plugin.model.AdrModel;

public class AdrParcelableParam implements Parcelable {
    public String adr;
    public PladrParcelableParam pladr;

    public AdrParcelableParam(AdrModel adrModel) {
        // A null model leaves both fields null. Otherwise pladr is always created, even when the
        // model's pladr is null, which gives a wrapper whose m is null.
        if (adrModel == null) return;
        this.adr = adrModel.adr;
        this.pladr = new PladrParcelableParam(adrModel.pladr);
    }

    public AdrModel toAdrModel(){
        AdrModel model = new AdrModel();
        model.adr = this.adr;
        // pladr is null only after a null-model construction or when a null was parceled.
        if(this.pladr!=null) {
            model.pladr = this.pladr.toPladrModel();
        }
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adr);
        dest.writeParcelable(this.pladr, flags);
    }

    /**
     * Reads in the order writeToParcel writes: adr first, then the nested wrapper.
     */
    protected AdrParcelableParam(Parcel in) {
        this.adr = in.readString();
        this.pladr = in.readParcelable(PladrParcelableParam.class.getClassLoader());
    }

    public static final Parcelable.Creator<AdrParcelableParam> CREATOR = new Parcelable.Creator<AdrParcelableParam>() {
        @Override
        public AdrParcelableParam createFromParcel(Parcel source) {
            return new AdrParcelableParam(source);
        }

        @Override
        public AdrParcelableParam[] newArray(int size) {
            return new AdrParcelableParam[size];
        }
    };
}
