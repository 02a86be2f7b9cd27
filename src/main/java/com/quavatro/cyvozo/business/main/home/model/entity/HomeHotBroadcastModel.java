/*
 * Pairs a type code with a list of broadcast items; the constructor keeps the caller's list object
 * itself, so later changes to it show through.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.List;

public class HomeHotBroadcastModel implements ProguardKeep {

    public int type;

    public List<HomeBroadcastContentModel.HomeBroadcastItemData> list;

    public HomeHotBroadcastModel(int type, List<HomeBroadcastContentModel.HomeBroadcastItemData> list) {
        this.type = type;
        this.list = list;
    }
}
