/*
 * Charge-success event whose public type field starts null until assigned.
 */
package com.cyvozo.gift.prinolia.event;

/**
 * 通道或大厅充值成功监听
 */
public class GiftPackageChargeSuccessEvent {
    public String type;

    public GiftPackageChargeSuccessEvent() {
        this.type = null;
    }
}
