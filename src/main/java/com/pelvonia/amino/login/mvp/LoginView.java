/*
 * Callbacks the login screen implements to receive LoginPresenter results. Each gets a null model
 * when its request fails, and the two that take a message may receive error text.
 */
package com.pelvonia.amino.login.mvp;

import com.pelvonia.amino.base.BaseView;
import com.pelvonia.amino.mine.model.MineModel;
import com.pelvonia.amino.mine.model.UserInfoOutModel;
import com.pelvonia.amino.network.BaseModel;

/**
 * @类名：LoginView
 * 登录界面需要实现的接口
 */

public interface LoginView extends BaseView{

    void onBaseResult(BaseModel baseModel);

    void onLoginResult(UserInfoOutModel model, String message);

    void onLoginSuccess(UserInfoOutModel userInfo);

    void onThirdPartyLoginResult(UserInfoOutModel model);

    void onBaseResultWithMessage(BaseModel baseModel, String message);

    void onMineModelLoaded(MineModel model);
}
