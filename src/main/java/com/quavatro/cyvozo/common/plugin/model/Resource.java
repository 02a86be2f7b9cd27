/*
 * Pairs an int id with a String icon. Gson fills them from the JSON keys "id" and "icon", and the
 * pair can be copied both by Java serialization and through a Parcel.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Resource implements Serializable, Parcelable {
    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        public Resource createFromParcel(Parcel in) {
            return new Resource(in);
        }

        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };
    /**
     * A fixed serialVersionUID means Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("id")
    public int id;
    @SerializedName("icon")
    public String icon;

    public Resource() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * id is written before icon, and the Parcel constructor reads them in that order. A null icon
     * stays null through writeString/readString.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.icon);
    }

    public Resource(Parcel in) {
        this.id = in.readInt();
        this.icon = in.readString();
    }
}
