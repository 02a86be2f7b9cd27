/*
 * Lists the methods the presenter uses to drive a gift display view: start, onceMore and
 * showForOnce show gifts, and the sender methods steer diversion.
 */
package com.cyvozo.gift.continuegift;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public interface IGiftView {
    void start(GiftModel giftModel, GiftResourceModel resourceModel, UserModel fromUser, UserModel toUser, int seqNum);

    void onceMore(GiftModel msg, GiftResourceModel giftResourceModel, int seq);

    void release();

    void resetGiftView();

    boolean isVisible();

    void setCurrentSenderId(int senderId);

    boolean isCurrentSender(UserModel model);

    /**
     * Called with a message's sender and recipient; a true result makes the presenter extend the
     * current display through onceMore.
     */
    boolean isSelf(UserModel fromUser, UserModel toUser);

    void showForOnce(GiftModel giftModel, GiftResourceModel resourceModel, UserModel fromUser, UserModel toUser);
}
