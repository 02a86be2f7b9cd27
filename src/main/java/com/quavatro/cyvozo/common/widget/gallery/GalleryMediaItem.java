/*
 * Carries one gallery entry between components as a Parcelable and compares entries by file, so a
 * selection can be found again in a newly loaded list. Parceling writes and reads the seven fields
 * in one fixed order.
 */
package com.quavatro.cyvozo.common.widget.gallery;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One picture (type 1) or video (type 2) of the local gallery. Two items are equal when they point
 * at the same file, so a selection can be matched against a freshly loaded list.
 */
public class GalleryMediaItem implements Parcelable {

    public int type;
    public String picUrl;
    public String date;
    public int thumbnailId;
    public boolean isSelected;
    public boolean disable;
    public boolean durationLimit;

    public GalleryMediaItem(int type) {
        this.type = type;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field
     * must change both methods alike.
     */
    protected GalleryMediaItem(Parcel in) {
        type = in.readInt();
        picUrl = in.readString();
        date = in.readString();
        thumbnailId = in.readInt();
        // Booleans travel as single bytes, with 1 for true and 0 for false.
        isSelected = in.readByte() != 0;
        disable = in.readByte() != 0;
        durationLimit = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(picUrl);
        dest.writeString(date);
        dest.writeInt(thumbnailId);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (disable ? 1 : 0));
        dest.writeByte((byte) (durationLimit ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleryMediaItem> CREATOR = new Creator<GalleryMediaItem>() {
        @Override
        public GalleryMediaItem createFromParcel(Parcel in) {
            return new GalleryMediaItem(in);
        }

        @Override
        public GalleryMediaItem[] newArray(int size) {
            return new GalleryMediaItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GalleryMediaItem)) {
            return false;
        }
        GalleryMediaItem other = (GalleryMediaItem) o;
        // Only type and picUrl count, so a selected, disabled or duration-limited copy equals the
        // plain one; a null picUrl matches only another null.
        return type == other.type && TextUtils.equals(picUrl, other.picUrl);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal items always hash alike; a null
        // picUrl adds 0.
        return 31 * type + (picUrl != null ? picUrl.hashCode() : 0);
    }
}
