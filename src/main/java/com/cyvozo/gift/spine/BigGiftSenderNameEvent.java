/*
 * Carries the data for a big-gift sender-name display: the sender text, a start flag and the gift
 * count as text, plus an optional hint model set through a chained setter.
 */
package com.cyvozo.gift.spine;

import com.cyvozo.gift.spine.model.SpineHintModel;

public class BigGiftSenderNameEvent {

    public static final String DEFAULT_NUM = "0";
    public String senderNameContent;
    public boolean isStartSenderNamerGiftAnimation;
    public String giftNum;
    public SpineHintModel spineHintModel;

    public BigGiftSenderNameEvent(String senderNameContent, boolean isStartSenderNamerGiftAnimation, int giftNum) {
        this.senderNameContent = senderNameContent;
        this.isStartSenderNamerGiftAnimation = isStartSenderNamerGiftAnimation;
        this.giftNum = giftNum == 0 ? DEFAULT_NUM : Integer.toString(giftNum);
    }

    /**
     * Returns this, so the hint model can be attached in the same expression that constructs the
     * event.
     */
    public BigGiftSenderNameEvent setSpineHintModel(SpineHintModel spineHintModel) {
        this.spineHintModel = spineHintModel;
        return this;
    }
}
