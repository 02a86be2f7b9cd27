/*
 * Paging cursor like PageBean but with long before and after values; has_more maps to hasMore.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

public class LongPageBean implements ProguardKeep {

    @SerializedName("has_more")
    public boolean hasMore;

    public long before;

    public long after;
}
