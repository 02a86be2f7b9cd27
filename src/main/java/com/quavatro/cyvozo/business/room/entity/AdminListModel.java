/*
 * Reply model carrying a list of room admin entries and a limit count kept as a string.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class AdminListModel extends BaseModel {
    public String limit_count;
    public ArrayList<RoomAdminModel> manager;
}
