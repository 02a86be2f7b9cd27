/*
 * Wraps a gift-send response: Gson turns the JSON object under msg into a ServerGiftModel and the
 * one under upgrade_gift into a GiftDynamicInfo, and leaves either null when its key is absent.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.cyvozo.gift.prinolia.delegate.model.GiftDynamicInfo;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class SendGiftModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    @SerializedName("msg")
    public ServerGiftModel serverGiftModel;
    @SerializedName("upgrade_gift")
    public GiftDynamicInfo giftDynamicInfo;


}
