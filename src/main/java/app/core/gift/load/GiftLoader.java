package app.core.gift.load;

import com.quavatro.cyvozo.business.user.account.viewmodel.UserDetailViewModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftModel;

import app.core.gift.callback.GiftCallback;
import app.http.result.ApiResult;
import app.network2.RequestHelper;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the gifts a user received (the same request as UserDetailViewModel.loadUserGifts) for a
 * view that has no ViewModel.
 */
public class GiftLoader {

    public GiftCallback callback;
    public Subscription subscription;

    public GiftLoader(GiftCallback callback) {
        this.callback = callback;
    }

    public void loadGifts(int uid) {
        subscription = RequestHelper.sendList(new UserDetailViewModel.UserGiftInfoParam(uid), new ApiResult<>(UserGiftModel.class), null, (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (callback != null) {
                        callback.onGiftsLoaded(result == null || result.getData() == null ? null : result.getData().gift);
                    }
                }, e -> IKLog.d("GiftLoader.loadGifts", e.toString()));
    }

    /**
     * Drops the callback and cancels a request still running, so a late result is not delivered.
     */
    public void release() {
        callback = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
