package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

/**
 * Cursor paging: hasMore plus int before and after values. LongPageBean is the long variant.
 */
public class PageBean implements ProguardKeep {

    @SerializedName("has_more")
    public boolean hasMore;

    public int before;

    public int after;
}
