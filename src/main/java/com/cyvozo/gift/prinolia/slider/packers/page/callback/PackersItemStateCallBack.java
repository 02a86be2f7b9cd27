/*
 * Page change and selection callback for the gift package wall, passing a PackersModel.
 */
package com.cyvozo.gift.prinolia.slider.packers.page.callback;

import com.cyvozo.gift.prinolia.delegate.model.PackersModel;

/**
 * 礼物包礼物墙回调
 */
public interface PackersItemStateCallBack {

    void onPageSelected(int position, int allPage);

    void onChooseGift(PackersModel giftModel);
}
