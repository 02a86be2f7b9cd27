package com.quavatro.cyvozo.business.audio.audience.ui.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

/**
 * The room's announcement (its rules of play) as the announcement request answers it; null or
 * empty when the owner set none.
 */
public class LiveAnnouncementModel extends BaseModel {
    public String announcement;
    // The room name; empty when the owner kept the default.
    public String title;
    // The room background, null when none is set.
    public RoomBgInfo bg;
}
