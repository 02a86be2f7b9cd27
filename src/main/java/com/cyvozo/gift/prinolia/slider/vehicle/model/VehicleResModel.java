package com.cyvozo.gift.prinolia.slider.vehicle.model;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * One enter-room vehicle animation: its resource id and the url of its animation package.
 */
public class VehicleResModel implements ProguardKeep {
    @SerializedName("res_id")
    public Integer resId;
    public String anim;
}
