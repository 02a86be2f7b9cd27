/*
 * Single online live entry with a live id, a live type and a numeric uid.
 */
package com.quavatro.cyvozo.business.audio.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class OnLineModel extends BaseModel {

    public String liveid;
    public String live_type;
    public int uid;
}
