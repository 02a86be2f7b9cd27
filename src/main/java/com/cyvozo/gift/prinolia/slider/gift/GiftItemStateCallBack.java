/*
 * Callback for gift wall page changes and gift selection, with a reset-count flag.
 */
package com.cyvozo.gift.prinolia.slider.gift;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;

public interface GiftItemStateCallBack {
    void onPageSelected(int position, int allPage);

    void onChooseGift(GiftModel giftModel, boolean isResetCount);
}
