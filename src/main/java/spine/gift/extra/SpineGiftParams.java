package spine.gift.extra;

public class SpineGiftParams {
    public int giftId;
    public int resId;
    public int priority;
    public int receiverId;
    public int senderId;
    public int spineGestureId;


    public SpineGiftParams setSenderId(int i) {
        this.senderId = i;
        return this;
    }

    public SpineGiftParams setReceiverId(int i) {
        this.receiverId = i;
        return this;
    }

    public SpineGiftParams setGiftId(int i) {
        this.giftId = i;
        return this;
    }

    public SpineGiftParams setPriority(int i) {
        this.priority = i;
        return this;
    }

    public SpineGiftParams setResId(int i) {
        this.resId = i;
        return this;
    }

    public SpineGiftParams setSpineGestureId(int i) {
        this.spineGestureId = i;
        return this;
    }
}
