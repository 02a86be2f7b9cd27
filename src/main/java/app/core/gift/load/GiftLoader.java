/*
 * Loads the user's gifts through UserGiftManager and hands each result that carries data to a
 * GiftCallback until release is called.
 */
package app.core.gift.load;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.gift.model.UserGiftManager;
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftModel;

import app.core.gift.callback.GiftCallback;
import app.http.result.ApiResult;

import rx.Subscription;
import rx.functions.Action1;

public class GiftLoader {

    public GiftCallback callback;
    public Subscription subscription;
    public UserGiftManager giftManager;


    public GiftLoader(GiftCallback callback) {
        this.callback = callback;
        initGiftManager();
    }

    public static GiftCallback getCallback(GiftLoader loader) {
        return loader.callback;
    }

    public final void initGiftManager() {
        giftManager = new UserGiftManager();
    }

    /**
     * Clearing the callback makes any result delivered later return early; the subscription is
     * cancelled only if it is still active.
     */
    public void release() {
        callback = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * slk is passed straight to subscribeGiftInfos. The returned subscription is also kept in the
     * field, replacing any earlier one, so release cancels only the latest.
     */
    public Subscription loadGifts(int slk) {
        subscription = giftManager.subscribeGiftInfos(new Action1<ApiResult<UserGiftModel>>() {
            @Override
            public void call(ApiResult<UserGiftModel> result) {
                if (getCallback(GiftLoader.this) == null) {
                    return;
                }
                // A null result or null data is skipped without calling back.
                if (result != null && result.getData() != null) {
                    IKLog.i("requestUserGift callback = " + result.getData().gift);
                    getCallback(GiftLoader.this).onGiftsLoaded(result.getData().gift);
                }
            }
        }, slk);
        return subscription;
    }

}
