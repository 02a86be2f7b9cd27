/*
 * Carries one spine gift play request. It adds a what label, a file path, sender and receiver URLs
 * and a gesture id to the ids and priority inherited from SpineGiftParams. The constructor sets
 * those five fields; hostId, type and comboIndex are set through void setters, so they can't be
 * chained the way the inherited setters are. toString shows the inherited ids and constructor
 * fields but leaves out priority, spineIndex, hostId, type and comboIndex.
 */
package spine.gift;

import spine.gift.extra.SpineGiftParams;

public class SpineGiftEvent extends SpineGiftParams {
    public int spineIndex;
    public String what;
    public String filePath;
    public String senderUrl;
    public String receiverUrl;
    public int gestureId;
    public int hostId;
    public int type;
    public int comboIndex;

    public SpineGiftEvent(String what, String filePath, String senderUrl, String receiverUrl, int gestureId) {
        this.what = what;
        this.filePath = filePath;
        this.senderUrl = senderUrl;
        this.receiverUrl = receiverUrl;
        this.gestureId = gestureId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setComboIndex(int comboIndex) {
        this.comboIndex = comboIndex;
    }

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
