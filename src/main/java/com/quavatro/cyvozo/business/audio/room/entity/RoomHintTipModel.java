/*
 * Gson-mapped tip model whose fields are each bound to a literal JSON key, so renaming a Java
 * field keeps the wire name, and every key, including backgroud_color, must stay spelled exactly
 * as written.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class RoomHintTipModel extends BaseModel {
    @SerializedName("c")
    public String c;

    @SerializedName("pos")
    public String pos;

    @SerializedName("show_time")
    public int show_time;

    @SerializedName("backgroud_color")//背景色
    public String backgroud_color;

    @SerializedName("word_color")//字体色
    public String word_color;


}
