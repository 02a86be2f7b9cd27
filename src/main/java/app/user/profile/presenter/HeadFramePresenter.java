/*
 * Loads the available head frames and applies a chosen one through UserFrameModelImpl, reporting
 * results to a HeadFrameCallback and showing toasts. When a set succeeds, it also writes the frame
 * URL into the cached current user, saves that through UserSessionManager, and posts message 50103
 * through MessageDispatcher. Neither method keeps its subscription, and view is never cleared.
 */
package app.user.profile.presenter;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.user.privilege.model.UserFrameModelImpl;
import com.quavatro.cyvozo.user.privilege.model.result.GetFramesResult;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.login.UserSessionManager;
import app.http.result.ApiResult;
import app.room.model.MessageDispatcher;
import app.user.profile.callback.HeadFrameCallback;

import rx.functions.Action1;

public class HeadFramePresenter {
    public UserFrameModelImpl frameModel;
    public HeadFrameCallback view;

    public HeadFramePresenter(HeadFrameCallback view) {
        this.frameModel = new UserFrameModelImpl();
        this.view = view;
    }

    public void loadHeadFrames() {
        frameModel.getFrames().subscribe(new Action1<ApiResult<GetFramesResult>>() {
            @Override
            public void call(ApiResult<GetFramesResult> response) {
                // On failure a generic network toast is shown and the view is not called.
                if (response.isSuccess) {
                    handleFrames(response);
                } else {
                    showNetworkError();
                }
            }

            public final void showNetworkError() {
                ToastUtils.show("网络不稳定，请重试");
            }

            public final void handleFrames(ApiResult<GetFramesResult> response) {
                if (response != null && response.getData() != null) {
                    GetFramesResult result = response.getData();
                    // The head_frame list is passed on as is and may be null.
                    view.onHeadFramesLoaded(result.head_frame);
                }
            }

        });
    }

    public void setHeadFrame(UserModel.HeadFrameInfo item) {
        frameModel.updateHeadFrame(item.id).subscribe(new Action1<ApiResult<BaseModel>>() {
            @Override
            public void call(ApiResult<BaseModel> response) {
                // On success the view is told first, then the cached user is updated so other
                // readers of UserSessionManager see the new frame URL.
                if (response.isSuccess) {
                    ToastUtils.show("设置成功");
                    view.onSetHeadFrameResult(true);
                    UserModel model = UserSessionManager.getInstance().getCurrentUserModel();
                    if (model != null) {
                        model.head_frame_url = item.url;
                        UserSessionManager.getInstance().updateUser(model);
                        // Posted only when a current user model exists.
                        MessageDispatcher.getInstance().post(50103, 0, 0, null);
                    }
                } else {
                    // Codes 1015 and 1016 are the ones the toast treats as an expired frame and
                    // the view hears false; any other error only shows a toast and leaves the view
                    // uninformed.
                    if (response.getErrorCode() == 1016 || response.getErrorCode() == 1015) {
                        view.onSetHeadFrameResult(false);
                        ToastUtils.show("当前头像框已失效，请重新选择");
                    } else {
                        ToastUtils.show("网络不稳定，请重试");
                    }
                }
            }

        });
    }
}
