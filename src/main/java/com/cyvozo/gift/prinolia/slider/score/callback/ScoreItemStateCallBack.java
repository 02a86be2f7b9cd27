/*
 * Page change and selection callback for the score gift wall, with the same methods as the gift
 * wall callback.
 */
package com.cyvozo.gift.prinolia.slider.score.callback;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;

/**
 * 礼物活动礼物墙回调
 */
public interface ScoreItemStateCallBack {
    void onPageSelected(int position, int allPage);

    void onChooseGift(GiftModel giftModel, boolean isResetCount);
}
