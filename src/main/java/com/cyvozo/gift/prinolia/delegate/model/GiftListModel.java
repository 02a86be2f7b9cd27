/*
 * Gson-mapped gift wall response holding the gift list and the id to select by default.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Describe:礼物墙对象
 */
public class GiftListModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    //直播间礼物列表
    @SerializedName("gifts")
    public ArrayList<GiftModel> gifts;

    //礼物墙默认选中的ID
    @SerializedName("dft_select")
    public int dft_select;

    @Override
    public String toString() {
        // Embeds each GiftModel's own toString, so the output grows with the list; a null list
        // prints as null.
        return "GiftListModel{" +
                "gifts=" + gifts +
                ", dft_select=" + dft_select +
                '}';
    }
}
