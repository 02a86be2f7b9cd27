package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user's pretty ("good") number: its id, and how the number is shown (background, text colour,
 * the icon hung before it). An id of 0 means the user has none.
 */
public class PrettyNumberModel extends BaseModel implements Parcelable {
    public static final Creator<PrettyNumberModel> CREATOR = new Creator<PrettyNumberModel>() {
        public PrettyNumberModel createFromParcel(Parcel parcel) {
            return new PrettyNumberModel(parcel);
        }

        public PrettyNumberModel[] newArray(int i) {
            return new PrettyNumberModel[i];
        }
    };
    @SerializedName("id")
    public int id;
    @SerializedName("background_color")
    public String background_color;
    @SerializedName("font_color")
    public String font_color;
    @SerializedName("hang_pic")
    public String hang_pic;

    public PrettyNumberModel() {
    }

    public PrettyNumberModel(Parcel parcel) {
        this.id = parcel.readInt();
        this.background_color = parcel.readString();
        this.font_color = parcel.readString();
        this.hang_pic = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.background_color);
        parcel.writeString(this.font_color);
        parcel.writeString(this.hang_pic);
    }
}
