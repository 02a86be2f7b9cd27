/*
 * Callback contract with eight methods, covering refresh, continuous-send end, gift detail,
 * loading state, clickability, per-gift updates with a continue count, and dismissal.
 * showGiftDetail takes a nullable request.
 */
package app.prinolia;

import androidx.annotation.Nullable;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqContinueGiftEndParam;

import gift.send.GiftSendRequest;

public interface PrinoLiaCallbacks {
    void onRefresh3();

    void sendContinueEnd(ReqContinueGiftEndParam param);

    void showGiftDetail(@Nullable GiftSendRequest giftRequest);

    void showLoading2();

    void setClickable2(boolean clickable2);

    void updateGift(int continueNum, GiftModel giftModel);

    void refresh();

    void dismiss2();
}
