/*
 * Plain holder for the ids shared by gesture-driven gift events; each setter returns this so that
 * calls can be chained.
 */
package com.cyvozo.gift.spine.model;

public class BaseGestureData {
    public int giftId;
    public int resId;
    public int receiverId;
    public int senderId;
    public int spineGestureId;
    public int giftType;

    /**
     * The setters are typed to return BaseGestureData, so a chain started on a subclass such as
     * SpineGiftEvent yields the base type and needs a cast to reach subclass members.
     */
    public BaseGestureData setGiftId(int giftId) {
        this.giftId = giftId;
        return this;
    }

    public BaseGestureData setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public BaseGestureData setReceiverId(int receiverId) {
        this.receiverId = receiverId;
        return this;
    }

    public BaseGestureData setSenderId(int senderId) {
        this.senderId = senderId;
        return this;
    }

    public BaseGestureData setSpineGestureId(int spineGestureId) {
        this.spineGestureId = spineGestureId;
        return this;
    }

    public BaseGestureData setGiftType(int giftType) {
        this.giftType = giftType;
        return this;
    }
}
