/*
 * Holds only the is_member value, read from JSON into isMember, and is Java-serializable.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserGroup implements ProguardKeep, Serializable {

    @SerializedName("is_member")
    public int isMember;
}
