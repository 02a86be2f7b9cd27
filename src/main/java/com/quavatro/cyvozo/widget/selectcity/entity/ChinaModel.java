/*
 * Gson-mapped root of the region data: the provinces listed under the JSON key state.
 */
package com.quavatro.cyvozo.widget.selectcity.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChinaModel implements  ProguardKeep {
    @SerializedName("state")
    public ArrayList<StateModel> state;

}
