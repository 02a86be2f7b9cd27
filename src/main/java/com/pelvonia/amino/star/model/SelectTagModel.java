/*
 * Holds a channel name and its integer id, read from the channel and channel_id keys.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

public class SelectTagModel extends BaseModel {

    public String channel;

    @SerializedName("channel_id")
    public int channelId;

}
