/*
 * Response pairing one channel's ChannelInfo with its list of ChannelLiveModel entries.
 */
package com.quavatro.cyvozo.business.audio.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class ChannelPlayModel extends BaseModel {
    public ChannelInfo channel;

    public ArrayList<ChannelLiveModel> live_list;
}
