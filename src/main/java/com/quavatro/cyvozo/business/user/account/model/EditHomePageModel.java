/*
 * Model behind the home-page edit screen: it fetches the logged-in user's profile and sends
 * single-field profile updates through UserInfoCtrl. Profile results go to userInfoCallback, which
 * hands the user to the presenter's view. Nickname results go to updateNickCallback, which
 * refreshes the session user and posts a dispatcher message on success, or shows an error on
 * failure. Description and profession updates pass no callback, so their outcome is never
 * reported. The presenter is the only route to the view, and each callback checks it again because
 * the view can be null when a response arrives.
 */
package com.quavatro.cyvozo.business.user.account.model;

import android.text.TextUtils;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.account.entity.UserModifyResult;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.user.presenter.EditHomePagePresenter;
import user.profile.edit.ProfileDataView;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.link.ErrorMessageMapper;
import app.room.model.MessageDispatcher;
import app.login.UserSessionManager;
import app.util2.StringUtils;

import rx.Observable;

public class EditHomePageModel implements IEditHomePageModel {

    private static final String TAG = "a";

    private EditHomePagePresenter mPresenter;
    private UserModel mUser = null;

    public EditHomePageModel(EditHomePagePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Returns null when either the presenter or its view is missing, so every caller below checks
     * for null before using the result.
     */
    private ProfileDataView getView() {
        if (mPresenter != null && mPresenter.getView() != null) {
            return mPresenter.getView();
        }
        return null;
    }

    @Override
    public UserModel getUser() {
        return mUser;
    }

    @Override
    public Observable<ApiResult<UserResultModel>> getUserInfo() {
        // The profile is always requested for the current session uid, never for another user; the
        // response is delivered to userInfoCallback.
        return UserInfoCtrl.getUserInfo(userInfoCallback, UserSessionManager.getInstance().getUid());
    }

    @Override
    public void updateUserDescription(String description) {
        // Only the description slot is filled; the other arguments are null or -1 and the callback
        // is null, so success or failure never reaches the view.
        UserInfoCtrl.updateUserProfile(null, -1, null, -1, null, null, description, null, null, null).subscribe();
    }

    @Override
    public void updateUserNickName(String nickName) {
        // The nickname variant is the only update here that passes a callback, so only nickname
        // changes produce a toast or a view message.
        UserInfoCtrl.updateUserProfile(updateNickCallback, nickName, -1, null, -1, null, null, null, null, null, null).subscribe();
    }

    @Override
    public void updateUserProfession(String profession) {
        UserInfoCtrl.updateUserProfile(null, -1, profession, -1, null, null, null, null, null, null).subscribe();
    }

    /**
     * A null result or null data shows the generic R.string.uz toast and stops. Otherwise any
     * returned user replaces the session user before message 50103 is posted, so listeners of that
     * message see the new user.
     */
    private HttpCallback<ApiResult<UserModifyResult>> updateNickCallback = new HttpCallback<ApiResult<UserModifyResult>>() {
        @Override
        public void onSuccess(ApiResult<UserModifyResult> result) {

            if (result == null) {
                ToastUtils.show(AppContext.getString(R.string.uz));
                return;
            }
            UserModifyResult model = result.getData();

            if (model == null) {
                ToastUtils.show(AppContext.getString(R.string.uz));
                return;
            }

            if (model.getUser() != null) {
                UserSessionManager.getInstance().updateUser(model.getUser());
            }

            MessageDispatcher.getInstance().post(50103, 1, 0, null);

        }

        @Override
        public void onFail(int code, String errorString) {
            // Codes 403, 1401 and 982 each show a fixed string through the view, and 1405 shows
            // the server's own text; all four are silent if the view is gone. Any other code is
            // toasted instead. For example, code 500 with an empty errorString is looked up in
            // ErrorMessageMapper, and if that is also empty the generic R.string.uz is shown.
            switch (code) {
                case 403:
                    if (getView() != null) {
                        getView().onPhotoPicked(AppContext.getString(R.string.aci));
                    }
                    break;
                case 1401:
                    if (getView() != null) {
                        getView().onPhotoPicked(AppContext.getString(R.string.ach));
                    }
                    break;
                case 982:
                    if (getView() != null) {
                        getView().onPhotoPicked(AppContext.getString(R.string.acb));
                    }
                    break;
                case 1405:
                    if (getView() != null) {
                        getView().onPhotoPicked(errorString);
                    }
                    break;
                default:
                    if (TextUtils.isEmpty(errorString)) {
                        errorString = ErrorMessageMapper.getErrorMessage(code);
                        if (StringUtils.isEmpty(errorString)) {
                            errorString = AppContext.getString(R.string.uz);
                        }
                    }
                    ToastUtils.show(errorString);
                    break;
            }
        }
    };

    /**
     * The view's setData runs only when the result, its data and data.user are all non-null;
     * failures are ignored, so the view keeps whatever it showed before.
     */
    private HttpCallback<ApiResult<UserResultModel>> userInfoCallback = new HttpCallback<ApiResult<UserResultModel>>() {
        @Override
        public void onSuccess(ApiResult<UserResultModel> responseTypeAdapterApiResult) {
            if (responseTypeAdapterApiResult == null || responseTypeAdapterApiResult.getData() == null
                    || responseTypeAdapterApiResult.getData().user == null) {
                return;
            }
            UserResultModel model = responseTypeAdapterApiResult.getData();
            if (getView() != null) {
                getView().setData(model.user);
            }
        }

        @Override
        public void onFail(int retCode, String error) {

        }
    };
}
