package com.cyvozo.gift.continuegift;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftResourceModel;

/**
 * One step of a combo in the continue-gift bar's queue: the gift, its resource and the combo count
 * shown for this step.
 */
public class ContinueGiftModel {
    public GiftModel giftModel;
    public GiftResourceModel giftResourceModel;
    public int seq;
}
