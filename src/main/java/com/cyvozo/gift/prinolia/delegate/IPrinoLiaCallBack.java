/*
 * Declares the callbacks a gift panel's host receives: sending a gift, coin charge and exchange
 * clicks, the panel being shown or dismissed, and the end of continuous sending, including big
 * gifts.
 */
package com.cyvozo.gift.prinolia.delegate;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqContinueGiftEndParam;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqPrinoLiaSendParams;

public interface IPrinoLiaCallBack {


    void sendGift(ReqPrinoLiaSendParams param);

    void clickCoinCharge();

    void chargeClick();

    void clickExchange();

    void onPrinoLiaShow();

    void onPrinoLiaDismiss(boolean animation);

    void continueGiftEnd(ReqContinueGiftEndParam param);

    void handleBigGiftContinueSend(int sendType, GiftModel giftModel);

}
