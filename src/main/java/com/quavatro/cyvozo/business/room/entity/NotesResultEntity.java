/*
 * Reply model adding one tip_msg string to BaseModel.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class NotesResultEntity extends BaseModel {
    public String tip_msg;
}
