/*
 * Contract the presenter uses to drive one gift display channel: it tracks the current sender,
 * says whether a sender and receiver pair can be shown now, and reports visibility. It also offers
 * three display modes plus hide and release.
 */
package app.gift.continuegift;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public interface GiftChannelView {

    void setCurrentSenderId(int senderId);

    boolean isCurrentSender(UserModel senderUser);

    boolean canShowGift(UserModel senderUser, UserModel receiverUser);

    void hide();

    void release();

    boolean isVisible();

    void showGiftQueued(GiftModel giftModel, GiftResourceModel giftResourceModel, UserModel senderUser, UserModel receiverUser, int count);

    void showGiftRepeat(GiftModel giftModel, GiftResourceModel giftResourceModel, int count);

    void showGiftOnce(GiftModel giftModel, GiftResourceModel giftResourceModel, UserModel senderUser, UserModel receiverUser);


}
