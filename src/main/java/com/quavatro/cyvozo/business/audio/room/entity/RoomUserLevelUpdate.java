/*
 * Gson-mapped level update message with the level, a level image URL, a prompt template, a message
 * type and a wait time in seconds.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 消息模型
 *
 */
public class RoomUserLevelUpdate extends BaseModel{

    // 经验变化前等级
    @SerializedName("level")
    public int level;
    @SerializedName("level_url")
    public String level_url;
    // 提示语模板
    @SerializedName("content")
    public String content;
    // 消息类型
    public String tp;
    // 等待时间 单位为s
    @SerializedName("dt")
    public int dt;
}
