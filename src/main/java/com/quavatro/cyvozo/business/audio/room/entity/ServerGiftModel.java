/*
 * Serializable gift record that Gson fills from server JSON under the serialized names. It holds
 * ids, the name, gold and point values, count, repeat and sequence numbers and display switches.
 * It also links spine hint, sub-resource and heart color objects.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvozo.gift.spine.model.SpineHintModel;

import java.io.Serializable;

/**
 * 消息模型
 *
 */
public class ServerGiftModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    public int id;
    @SerializedName("res_id")
    public int res_id;
    @SerializedName("name")
    public String name;
    @SerializedName("gold")
    public int gold;
    @SerializedName("point")
    public int point;
    @SerializedName("num")
    public int num;
    @SerializedName("repeat")
    public int repeat;
    /**
     * Stays 0 when the JSON has no "type" key, because Gson keeps the value set by the no-arg
     * constructor.
     */
    @SerializedName("type")
    public int type = 0;
    @SerializedName("gesture_resource")
    public int gesture_resource;
    @SerializedName("gesture_switch")
    public int gesture_switch;
    public int bundle;
    @SerializedName("show_state")
    public int show_state;
    @SerializedName("seq")
    public int seq;
    @SerializedName("no_clr_sc")
    public int no_clr_sc;
    public SpineHintModel mSpineHintModel;
    /**
     * Starts as an empty SubResModel, so a new gift has a non-null sub_res until parsing or code
     * replaces it.
     */
    public SubResModel sub_res = new SubResModel();
    public HeartColor heartColor;

    public ServerGiftModel() {

    }

    /**
     * Leaves out type, the gesture fields, show_state, no_clr_sc, sub_res and the spine hint.
     */
    @Override
    public String toString() {
        return "ServerGiftModel{" +
                "id=" + id +
                ", res_id=" + res_id +
                ", name='" + name + '\'' +
                ", gold=" + gold +
                ", point=" + point +
                ", num=" + num +
                ", repeat=" + repeat +
                ", bundle=" + bundle +
                ", seq=" + seq +
                ", heartColor=" + heartColor +
                '}';
    }
}
