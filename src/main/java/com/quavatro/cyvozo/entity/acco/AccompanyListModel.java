package com.quavatro.cyvozo.entity.acco;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * The downloaded accompaniments, as AccoTaskManager saves and reloads them.
 */
public class AccompanyListModel extends BaseModel {

    public int total;

    public ArrayList<AccoModel> results;
}
