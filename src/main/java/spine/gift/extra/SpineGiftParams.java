/*
 * Holds the gift, resource, sender and receiver ids, the gesture id and the priority that
 * SpineGiftEvent inherits. Each setter assigns one field and returns this, typed as
 * SpineGiftParams, so a chain can continue only with these setters unless the result is cast.
 * Fields never set stay 0.
 */
package spine.gift.extra;

public class SpineGiftParams {
    public int giftId;
    public int resId;
    public int priority;
    public int receiverId;
    public int senderId;
    public int spineGestureId;


    public SpineGiftParams setSenderId(int senderId) {
        this.senderId = senderId;
        return this;
    }

    public SpineGiftParams setReceiverId(int receiverId) {
        this.receiverId = receiverId;
        return this;
    }

    public SpineGiftParams setGiftId(int giftId) {
        this.giftId = giftId;
        return this;
    }

    public SpineGiftParams setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public SpineGiftParams setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public SpineGiftParams setSpineGestureId(int spineGestureId) {
        this.spineGestureId = spineGestureId;
        return this;
    }
}
