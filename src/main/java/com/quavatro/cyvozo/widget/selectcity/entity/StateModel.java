package com.quavatro.cyvozo.widget.selectcity.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import f.g.b.t.c_2;

import java.util.ArrayList;

/**
 * name labels the province wheel and is the key matched in selectDistrict. city may be null or
 * empty, and the wheel view checks for that before picking a first city.
 */
public class StateModel implements ProguardKeep {
    @c_2("name")
    public String name;
    @c_2("city")
    public ArrayList<CityModel> city;
}
