package com.quavatro.cyvozo.business.room.entity;

import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Describes one gift as sent by the server, with most fields bound to JSON keys by Gson. It also
 * keeps client-side data such as heart colour, spine hint, prefix and suffix resource ids, and a
 * nested SubResModel.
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
     * bundle has no SerializedName, so Gson matches it by its field name; the same holds for
     * heartColor, mSpineHintModel, prefix_res_id and suffix_res_id.
     */
    public int bundle;
    @SerializedName("type")
    public int type = 0;
    @SerializedName("seq")
    public int seq;
    public HeartColor heartColor;
    public SpineHintModel mSpineHintModel;
    public int prefix_res_id;
    public int suffix_res_id;
    @SerializedName("gesture_switch")
    public int gesture_switch;
    @SerializedName("gesture_resource")
    public int gesture_resource;
    @SerializedName("show_state")
    public int show_state;
    @SerializedName("no_clr_sc")
    public int no_clr_sc;
    /**
     * Starts as an empty SubResModel, so its fields can be read without a null check unless
     * something later assigns null here.
     */
    public SubResModel sub_res = new SubResModel();

    @Override
    public String toString() {
        // Lists only some fields; type, seq-independent flags such as gesture_switch, show_state
        // and no_clr_sc, the spine hint, the prefix and suffix ids and sub_res are left out, so
        // logs do not show them.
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
