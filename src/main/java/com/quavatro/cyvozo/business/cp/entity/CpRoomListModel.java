package com.quavatro.cyvozo.business.cp.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import f.g.b.t.c_2;

import java.util.List;

public class CpRoomListModel extends BaseModel {
    /**
     * hasMore is an int, not a boolean, so callers must compare its value rather than test it as a
     * flag.
     */
    public List<CpRoomInfo> list;
    @c_2("has_more")
    public int hasMore;
}
