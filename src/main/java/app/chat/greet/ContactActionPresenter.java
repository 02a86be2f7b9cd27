package app.chat.greet;

import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.http.result.ApiResult;
import rx.Observable;
import rx.functions.Action1;

/**
 * Actions on chat contacts that report back once the server has taken them.
 */
public class ContactActionPresenter {

    /**
     * Sets who may start a conversation of contactType (the receive range); callback runs after a
     * successful response.
     */
    public void performAction(int rangeType, int contactType, final ActionCallback callback) {
        notifyOnSuccess(IMChatNetManager.setReceiveRange(rangeType, contactType), callback,
                "ContactActionPresenter.performAction");
    }

    /**
     * Runs the request and calls callback on the main thread once the server answers with success;
     * a failure is logged under tag.
     */
    static void notifyOnSuccess(Observable<ApiResult<BaseModel>> request, final ActionCallback callback, final String tag) {
        request.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiResult<BaseModel>>() {
                    @Override
                    public void call(ApiResult<BaseModel> result) {
                        if (result != null && result.success && callback != null) {
                            callback.onComplete();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IKLog.e(tag, throwable.toString());
                    }
                });
    }

    public interface ActionCallback {
        void onComplete();
    }
}
