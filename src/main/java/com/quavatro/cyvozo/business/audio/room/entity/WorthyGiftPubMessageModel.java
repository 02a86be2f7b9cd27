/*
 * Public notice of a valuable gift, where JSON "gold" fills value and "from_point_gift_wall" fills
 * fromPoint.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 消息模型
 *
 */
public class WorthyGiftPubMessageModel extends BaseModel {

    @SerializedName("gold")
    public int value;
    @SerializedName("name")
    public String name;
    /**
     * Unit label for value, preset before parsing.
     */
    public String unit = "钻";
    @SerializedName("from_point_gift_wall")
    public boolean fromPoint = false;

}
