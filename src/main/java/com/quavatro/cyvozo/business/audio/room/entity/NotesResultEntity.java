/*
 * BaseModel response that adds a single tip message string.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class NotesResultEntity extends BaseModel {
    public String tip_msg;
}
