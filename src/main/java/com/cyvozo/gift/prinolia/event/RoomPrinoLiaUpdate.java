/*
 * Model with a gift list, a shortcut gift, uid and tp; gifts and uid take their JSON names through
 * Gson, and gifts starts as an empty list.
 */
package com.cyvozo.gift.prinolia.event;

import com.google.gson.annotations.SerializedName;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class RoomPrinoLiaUpdate extends BaseModel {

    @SerializedName("gifts")
    public ArrayList<GiftModel> gifts = new ArrayList<>();
    public GiftModel shortcutGiftModel;

    @SerializedName("uid")
    public int uid;
    public int tp;
}
