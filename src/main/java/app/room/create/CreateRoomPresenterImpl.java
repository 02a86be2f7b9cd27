/*
 * Creates a live room through the network layer and turns the response into CreateRoomListener
 * calls. A success with data fills a missing creator from the current session, notifies the
 * listener and caches the model. A success without data counts as a failure with code -1. Failure
 * codes 10001, 1100 and 1101 map to a toast, a phone-binding prompt and a real-name prompt; other
 * codes go to onCreateFail. Each completion path also calls hideLoading, and every listener call
 * is skipped when the listener is null.
 */
package app.room.create;

import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import app.login.UserSessionManager;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;

public class CreateRoomPresenterImpl implements CreateRoomPresenter {
    @Override
    public void createRoom(final CreateRoomListener listener, final FromEntity entity) {
        // subscribe() is called on what createLive returns, with this callback supplied for the
        // result.
        LiveNetManager.createLive(new HttpCallback<ApiResult<LiveModel>>() {
            @Override
            public void onSuccess(ApiResult<LiveModel> apiResult) {
                final LiveModel liveModel = apiResult.getData();
                // A successful response with no data is still treated as a failure:
                // onCreateFail(-1, null) and then hideLoading.
                if (liveModel == null) {
                    if (listener != null) {
                        listener.onCreateFail(-1, null);
                        listener.hideLoading();
                    }
                } else {
                    // A missing creator is filled with the current session user, so the listener
                    // and the cache see a non-null creator when a user is available.
                    if (liveModel.creator == null) {
                        liveModel.creator = UserSessionManager.getInstance().getCurrentUserModel();
                    }
                    if (listener != null) {
                        // Loading is hidden before onRoomCreated, so the view is no longer loading
                        // when it handles the new room.
                        listener.hideLoading();
                        listener.onRoomCreated(liveModel, entity);
                    }
                    // Caching runs even when the listener is null, and after the listener has been
                    // notified.
                    RoomModelCache.getInstance().cacheModel(liveModel);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // For example, code 1100 calls onNeedPhoneBind and then hideLoading; codes outside
                // the three handled here, such as 500, reach onCreateFail with the server's
                // message.
                if (10001 == code) {
                    if (listener != null) {
                        listener.showToast(msg);
                    }
                } else if (1100 == code) {
                    if (listener != null) {
                        listener.onNeedPhoneBind();
                    }
                } else if (1101 == code) {
                    if (listener != null) {
                        listener.onNeedRealName();
                    }
                } else {
                    if (listener != null) {
                        listener.onCreateFail(code, msg);
                    }
                }
                // Runs after every branch so loading is hidden whichever failure case was taken.
                if (listener != null) {
                    listener.hideLoading();
                }
            }
        }).subscribe();
    }

    /**
     * Callbacks from the presenter; CreateRoomController implements them and forwards them to its
     * view.
     */
    public interface CreateRoomListener {

        void showLoading();

        void hideLoading();

        /**
         * 未实名认证
         */
        void onNeedRealName();

        /**
         * 未绑定手机号
         */
        void onNeedPhoneBind();

        /**
         * 开播成功
         */
        void onRoomCreated(LiveModel liveModel, FromEntity entity);

        /**
         * 创建房间失败
         */
        void onCreateFail(int code, String msg);

        /**
         * toast消息
         */
        void showToast(String msg);
    }
}
