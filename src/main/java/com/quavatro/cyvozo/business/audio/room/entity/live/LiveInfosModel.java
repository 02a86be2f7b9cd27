/*
 * Response wrapping a list of LiveModel entries that stays null until something fills it.
 */
package com.quavatro.cyvozo.business.audio.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * 直播信息模型
 */
public class LiveInfosModel extends BaseModel {

    public ArrayList<LiveModel> lives;


}
