/*
 * Carries an AdrModel across a Parcel. One constructor copies the model's adr and wraps its pladr
 * in a PladrParcelableParam, and toAdrModel rebuilds a fresh AdrModel from them. writeToParcel and
 * the Parcel constructor move the same two values in the same order.
 */
package com.quavatro.cyvozo.business.room.entity.roomparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.common.plugin.model.AdrModel;

public class AdrParcelableParam implements Parcelable {


    public String adr;
    public PladrParcelableParam pladr;

    public AdrParcelableParam(AdrModel model) {
        // A null model leaves both fields null. Otherwise pladr is always a wrapper, even when
        // model.pladr is null, in which case the wrapper's m is null.
        if (model == null) return;
        this.adr = model.adr;
        this.pladr = new PladrParcelableParam(model.pladr);
    }

    public AdrModel toAdrModel() {
        AdrModel adrModel = new AdrModel();
        adrModel.adr = adr;
        if (pladr != null) {
            adrModel.pladr = pladr.toPladrModel();
        }
        return adrModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adr);
        // The Parcel constructor reads adr and then pladr, so the two orders must stay in step.
        dest.writeParcelable(this.pladr, flags);
    }

    public AdrParcelableParam(Parcel in) {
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
