/*
 * Callback contract for a login flow. It covers start with a login type, success with the result
 * model, error with a code, cancellation, a login prompt, and loaded user info. It also covers
 * account bind and unbind events, each carrying an avatar string.
 */
package app.ui.common.service.login;

import android.content.Context;

import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.servicecenter.login.model.LoginUserInfoBean;

public interface LoginCallback {
    /**
     * 登录开始
     *
     * @param loginType 登录类型
     */
    void onLoginStart(Context context, String loginType);

    /**
     * 登录成功
     */
    void onLoginSuccess(Context context, LoginResultModel resultModel);

    /**
     * 登录失败
     *
     * @param code 登录错误码
     */
    void onLoginError(Context context, int code);

    /**
     * 登录取消
     */
    void onLoginCancel();

    /**
     * 提示登录
     */
    void onLoginPrompt(Context context);

    /**
     * 登录成功切获取个人信息成功
     */
    void onUserInfoLoaded(LoginUserInfoBean loginUserInfoBean);


    void onAccountBound(Context context, String avatar);


    void onAccountUnbound(Context context, String avatar);
}
