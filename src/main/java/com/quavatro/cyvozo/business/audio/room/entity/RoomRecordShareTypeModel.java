/*
 * Holds one shared room record share type, created lazily on first getInstance call and read or
 * replaced through the getter and setter. It starts as "weixin_zone".
 */
package com.quavatro.cyvozo.business.audio.room.entity;

/**
 * 配置分享方式
 *
 */
public class RoomRecordShareTypeModel {


    /**
     * volatile lets the unlocked null check see a fully built instance, so the double-checked lock
     * below stays correct.
     */
    private static volatile RoomRecordShareTypeModel instance;

    private RoomRecordShareTypeModel giftInfoDataCenter;

    private String shareType = "weixin_zone";

    public static RoomRecordShareTypeModel getInstance() {
        if (instance == null) {
            synchronized (RoomRecordShareTypeModel.class) {
                // Second check inside the lock keeps two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new RoomRecordShareTypeModel();
                }
            }
        }
        return instance;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String type) {
        this.shareType = type;
    }
}
