/*
 * Gson-mapped response carrying one URL string read from the h5_url key.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

/**
 * Describe:礼物墙里面的 h5 链接
 */
public class RoomPrinoLiaH5Banner extends BaseModel {

    @SerializedName("h5_url")
    public String h5_url;

}
