package com.quavatro.cyvozo.widget.selectcity.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import f.g.b.t.c_2;

/**
 * name is the city wheel label, the key matched in selectDistrict, and the part after "&" in the
 * saved district string.
 */
public class CityModel implements ProguardKeep {
    @c_2("name")
    public String name;
}
