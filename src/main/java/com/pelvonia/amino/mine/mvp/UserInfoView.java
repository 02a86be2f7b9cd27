/*
 * Receives UserInfoPresenter's three results, each as null when the request fails, the response is
 * null or its success flag is false.
 */
package com.pelvonia.amino.mine.mvp;

import com.pelvonia.amino.base.BaseView;
import com.pelvonia.amino.login.model.RefreshTokenModel;
import com.pelvonia.amino.mine.model.UserInfoOutModel;

public interface UserInfoView extends BaseView {

    public void onUserInfoLoaded(UserInfoOutModel userInfo);

    public void onProfileSaved(UserInfoOutModel userInfo);

    public void onTokenRefreshed(RefreshTokenModel model);

}
