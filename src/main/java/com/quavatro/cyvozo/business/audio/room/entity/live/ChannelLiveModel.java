/*
 * Adds a live status, start and end times and a live name to LiveModel.
 */
package com.quavatro.cyvozo.business.audio.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class ChannelLiveModel extends LiveModel {
    // 当前的直播状态，1:正在直播，  0:预约
    public int live_status;
    public long start_at;
    public long end_at;
    public String live_name;
}
