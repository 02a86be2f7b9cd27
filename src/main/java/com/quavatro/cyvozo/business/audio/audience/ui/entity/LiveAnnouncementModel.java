package com.quavatro.cyvozo.business.audio.audience.ui.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The room's announcement (its rules of play) as the announcement request answers it; null or
 * empty when the owner set none.
 */
public class LiveAnnouncementModel extends BaseModel {
    public String announcement;
}
