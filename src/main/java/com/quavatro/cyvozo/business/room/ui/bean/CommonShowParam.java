/*
 * Carries a list of gallery media items, a selection among them, a position, a type and three text
 * fields between Android components by flattening them into a Parcel. writeToParcel and the Parcel
 * constructor must handle the same seven values in the same order, or every later field is read
 * from the wrong bytes. CREATOR is the hook the framework uses to rebuild instances.
 */
package com.quavatro.cyvozo.business.room.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.cyvozo.common.widget.gallery.GalleryMediaItem;

import java.util.ArrayList;
import java.util.List;

public class CommonShowParam implements Parcelable{

    public int type;
    public int position;
    public String title;
    public String subtitle;
    public String content;
    public List<GalleryMediaItem> mediaItems;
    public List<GalleryMediaItem> selectedItems;

    public CommonShowParam() { }

    public CommonShowParam(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.content = in.readString();
        this.type = in.readInt();
        this.position = in.readInt();
        this.mediaItems = new ArrayList<>();
        // Fresh lists are filled in place, so a list written as null comes back empty rather than
        // null, since readList adds nothing when the stored count is negative.
        in.readList(this.mediaItems, GalleryMediaItem.class.getClassLoader());
        this.selectedItems = new ArrayList<>();
        in.readList(this.selectedItems, GalleryMediaItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.content);
        dest.writeInt(this.type);
        dest.writeInt(this.position);
        dest.writeList(this.mediaItems);
        dest.writeList(this.selectedItems);
    }

    public static final Creator<CommonShowParam> CREATOR =
            new Creator<CommonShowParam>() {
        @Override
        public CommonShowParam createFromParcel(Parcel in) {
            return new CommonShowParam(in);
        }

        @Override
        public CommonShowParam[] newArray(int size) {
            return new CommonShowParam[size];
        }
    };

}
