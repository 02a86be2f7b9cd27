package com.quavatro.cyvozo.widget.selectcity.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import f.g.b.t.c_2;

import java.util.ArrayList;

/**
 * Root of the province and city tree. DistrictWheelView treats a null or empty state list as no
 * data and keeps its previous selection.
 */
public class ChinaModel implements  ProguardKeep {
    @c_2("state")
    public ArrayList<StateModel> state;

}
