/*
 * Holds the display settings for an update prompt: a color int, a drawable resource id, a
 * background-update flag, width and height ratios and a tag. It can travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order, or values land in the wrong fields. CREATOR rebuilds instances through
 * that constructor.
 */
package com.galleza.common.appupdate.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class PromptEntity implements Parcelable{

    /**
     * The numeric fields start at -1 and the flag at false until a caller assigns them. The fields
     * are public, so callers set them directly.
     */
    @ColorInt
    public int mThemeColor = -1;
    @DrawableRes
    public int mTopResId = -1;
    public boolean mSupportBackgroundUpdate = false;
    public float mWidthRatio = -1.0f;
    public float mHeightRatio = -1.0f;

    public String mTag = "";

    public PromptEntity() {
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Returns this so that setter calls can be chained.
     */
    public PromptEntity setTag(String tag) {
        mTag = tag;
        return this;
    }

    @Override
    public String toString() {
        return "PromptEntity{" +
                "mThemeColor=" + mThemeColor +
                ", mTopResId=" + mTopResId +
                ", mSupportBackgroundUpdate=" + mSupportBackgroundUpdate +
                ", mWidthRatio=" + mWidthRatio +
                ", mHeightRatio=" + mHeightRatio +
                ", mTag=" + mTag +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mThemeColor);
        dest.writeInt(this.mTopResId);
        // The flag is written as byte 1 or 0. The constructor reads any non-zero byte back as
        // true.
        dest.writeByte(this.mSupportBackgroundUpdate ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.mWidthRatio);
        dest.writeFloat(this.mHeightRatio);
        dest.writeString(this.mTag);
    }

    public PromptEntity(Parcel in) {
        this.mThemeColor = in.readInt();
        this.mTopResId = in.readInt();
        this.mSupportBackgroundUpdate = in.readByte() != 0;
        this.mWidthRatio = in.readFloat();
        this.mHeightRatio = in.readFloat();
        this.mTag = in.readString();
    }

    public static final Creator<PromptEntity> CREATOR = new Creator<PromptEntity>() {
        public PromptEntity createFromParcel(Parcel source) {
            return new PromptEntity(source);
        }

        public PromptEntity[] newArray(int size) {
            return new PromptEntity[size];
        }
    };
}
