/*
 * Holds three values behind plain getters and setters, with no checks or derived values: an int
 * gold amount, a ServerGiftModel and a GiftDynamicInfo.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.cyvozo.gift.prinolia.delegate.model.GiftDynamicInfo;
import com.quavatro.cyvozo.business.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class GiftSendModel extends com.quavatro.cyvozo.common.plugin.model.BaseModel {
    private static final long serialVersionUID = 1;
    private int gold;
    private ServerGiftModel msg;
    /**
     * The field keeps its snake_case name while its accessors are named getUpgradeGift and
     * setUpgradeGift.
     */
    private GiftDynamicInfo upgrade_gift;

    public int getGold() {
        return this.gold;
    }

    public ServerGiftModel getMsg() {
        return this.msg;
    }

    public GiftDynamicInfo getUpgradeGift() {
        return this.upgrade_gift;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setMsg(ServerGiftModel msg) {
        this.msg = msg;
    }

    public void setUpgradeGift(GiftDynamicInfo upgrade_gift) {
        this.upgrade_gift = upgrade_gift;
    }
}
