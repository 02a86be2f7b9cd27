/*
 * Gson-mapped description and H5 URL strings; the shallow clone is in effect a full copy, since
 * Strings are immutable.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.google.gson.annotations.SerializedName;

public class PrinoLiaDisplay implements Cloneable {
    @SerializedName("desc")
    public String desc;

    @SerializedName("h5_url")
    public String h5_url;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
