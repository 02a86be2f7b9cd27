/*
 * Gson-mapped city entry that holds only its display name, read from the JSON key name.
 */
package com.quavatro.cyvozo.widget.selectcity.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import com.google.gson.annotations.SerializedName;

public class CityModel implements ProguardKeep {
    @SerializedName("name")
    public String name;
}
