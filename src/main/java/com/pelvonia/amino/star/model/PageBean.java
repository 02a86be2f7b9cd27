/*
 * Paging cursor with int before and after values and a has_more flag; it is Serializable for Java
 * serialization.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageBean implements ProguardKeep, Serializable {

    @SerializedName("has_more")
    public boolean hasMore;

    public int before;

    public int after;
}
