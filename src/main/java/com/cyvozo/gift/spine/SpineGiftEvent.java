/*
 * Event describing one spine gift play. It holds an action string, a resource file path, sender
 * and receiver URLs and a gesture id, on top of the ids inherited from BaseGestureData. The
 * constants supply the start and stop action values, a config file name and the creator and
 * audience suffixes.
 */
package com.cyvozo.gift.spine;

import com.cyvozo.gift.spine.model.BaseGestureData;

public class SpineGiftEvent extends BaseGestureData {

    public static final String IS_CREATOR = "_1";
    public static final String IS_AUDIENCE = "_2";
    public static final String SPINE_CONFIG_FILE = "config.json";
    public static final String START_PLAY = "start_play";
    public static final String STOP_PLAY = "stop_play";
    public String what;
    public String filePath;
    public String senderUrl;
    public String receiverUrl;
    public int gestureId;
    public int roomCreatorUid;

    public SpineGiftEvent(String what, String filePath, String senderUrl, String receiverUrl, int gestureId) {
        this.what = what;
        this.filePath = filePath;
        this.senderUrl = senderUrl;
        this.receiverUrl = receiverUrl;
        this.gestureId = gestureId;
    }

    /**
     * Prints the inherited ids together with this class's fields, except giftType and
     * roomCreatorUid, which do not appear in the output.
     */
    @Override
    public String toString() {
        return "SpineGiftEvent{" +
                "giftId=" + giftId +
                ", resId=" + resId +
                ", receiverId=" + receiverId +
                ", senderId=" + senderId +
                ", spineGestureId=" + spineGestureId +
                ", what='" + what + '\'' +
                ", filePath='" + filePath + '\'' +
                ", senderUrl='" + senderUrl + '\'' +
                ", receiverUrl='" + receiverUrl + '\'' +
                ", gestureId=" + gestureId +
                '}';
    }
}
