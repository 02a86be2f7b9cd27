package com.quavatro.cyvozo.business.audio.room.toplist.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The answer to hiding or showing one's own contribution: the status now in force (1 hidden,
 * 0 shown).
 */
public class HideContributionModel extends BaseModel {
    private int status;

    public int getStatus() {
        return status;
    }
}
