/*
 * Wraps one page of CpRoomInfo entries, and has_more is read as an int rather than a boolean.
 */
package com.quavatro.cyvozo.business.cp.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CpRoomListModel extends BaseModel {
    public List<CpRoomInfo> list;
    @SerializedName("has_more")
    public int hasMore;
}
