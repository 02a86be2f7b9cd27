/*
 * Gson-mapped province entry: its display name plus the cities listed under the JSON key city.
 */
package com.quavatro.cyvozo.widget.selectcity.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StateModel implements ProguardKeep {
    @SerializedName("name")
    public String name;
    @SerializedName("city")
    public ArrayList<CityModel> city;
}
