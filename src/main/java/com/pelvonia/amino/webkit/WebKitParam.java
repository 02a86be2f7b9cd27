/*
 * Carries a web page request between activities as a Parcel inside an Intent.
 */
package com.pelvonia.amino.webkit;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What WebActivity and WebBlueActivity open: the page url, its title, whether the atom
 * parameters are appended to the url, where the link came from, and extra values for the page.
 */
public class WebKitParam implements Parcelable {

    private String url;
    private String title;
    private boolean needAtom;
    private String from;
    private Bundle params;

    public WebKitParam() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misreads every later field.
     */
    protected WebKitParam(Parcel in) {
        url = in.readString();
        title = in.readString();
        // The boolean travels as one byte: 1 for true and 0 for false.
        needAtom = in.readByte() != 0;
        from = in.readString();
        // This class's loader is passed so that the bundle's values can be rebuilt when read.
        params = in.readBundle(getClass().getClassLoader());
    }

    /**
     * The platform uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<WebKitParam> CREATOR = new Creator<WebKitParam>() {
        @Override
        public WebKitParam createFromParcel(Parcel in) {
            return new WebKitParam(in);
        }

        @Override
        public WebKitParam[] newArray(int size) {
            return new WebKitParam[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isNeedAtom() {
        return needAtom;
    }

    public void setNeedAtom(boolean needAtom) {
        this.needAtom = needAtom;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeByte((byte) (needAtom ? 1 : 0));
        dest.writeString(from);
        // A null params is written as null and comes back null from readBundle.
        dest.writeBundle(params);
    }
}
