/*
 * Gson-mapped entry that pairs a user with an icon and a value; only companyName is renamed, and
 * it is read from pattern_nick.
 */
package com.quavatro.cyvozo.business.user.account.model.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.user.entity.SimpleUserInfo;

import java.io.Serializable;

public class CpUserInfo implements ProguardKeep, Serializable {
    @SerializedName("pattern_nick")
    public String companyName;
    public String icon;
    public SimpleUserInfo user;
    public int value;
}
