/*
 * Response listing online lives, each an OnLineModel entry.
 */
package com.quavatro.cyvozo.business.audio.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class LiveIdModel extends BaseModel {

    public ArrayList<OnLineModel> lives;
}
