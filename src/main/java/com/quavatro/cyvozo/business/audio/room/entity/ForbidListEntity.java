/*
 * BaseModel response holding an array of boxed integer user ids, whose elements may be null.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class ForbidListEntity extends BaseModel {
    public Integer[] forbid_uids;
}
