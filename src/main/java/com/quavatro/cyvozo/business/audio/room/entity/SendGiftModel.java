/*
 * Gift-sending message: Gson maps the JSON "msg" object to a ServerGiftModel and "upgrade_gift" to
 * a GiftDynamicInfo.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvozo.gift.prinolia.delegate.model.GiftDynamicInfo;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 消息模型
 *
 */
public class SendGiftModel extends BaseModel {
    private static final long serialVersionUID = 1L;


    @SerializedName("msg")
    public ServerGiftModel serverGiftModel;

    @SerializedName("upgrade_gift")
    public GiftDynamicInfo giftDynamicInfo;

}
