/*
 * Implements LoginCallback by mapping each login step to a screen or a data call. Each method that
 * takes a Context logs an error and returns when it is null. Otherwise it opens a screen, mostly
 * through ActivityLauncher.startActivitySafely with intent extras. onLoginSuccess instead hands
 * the result to a new LoginSuccessHandler, and onLoginStart and onAccountUnbound both open the
 * login selection page.
 */
package app.login2;

import android.content.Context;
import android.content.Intent;

import app.login.success.LoginSuccessHandler;
import app.navigation2.ActivityLauncher;
import app.ui.common.service.login.LoginCallback;
import com.quavatro.cyvozo.business.login.model.LoginModel;
import com.quavatro.cyvozo.business.login.model.manager.LoginDataManager;
import com.quavatro.cyvozo.business.login.ui.PhoneInfoEditActivity;
import com.quavatro.cyvozo.business.login.ui.PhoneLoginActivity;
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.servicecenter.login.model.LoginUserInfoBean;

/**
 * 登录模块的导航实现。
 * <p>
 * - 实现 LoginCallback 接口，处理登录流程中的界面跳转逻辑
 * - 通过 ActivityLauncher 启动各个登录相关 Activity
 */
public class LoginNavigator implements LoginCallback {

    @Override
    public void onLoginStart(Context context, String fromPage) {
        if (context == null) {
            IKLog.e("call gotoSmallLoginDialog error, context is NULL.");
            return;
        }
        SelectLoginActivity.launchLoginPage(context, fromPage);
    }

    @Override
    public void onLoginSuccess(Context context, LoginResultModel loginResult) {

        if (context == null) {
            IKLog.e("call requestUserInfo error, context is NULL.");
            return;
        }
        // A new handler is made for each call. It proceeds only if UserSessionManager already
        // holds a login result; the loginResult passed here is used only for open_setup_profile
        // and the secret check.
        LoginSuccessHandler loginSuccessHandler = new LoginSuccessHandler(context, loginResult);
        loginSuccessHandler.fetchUserInfo();

    }

    @Override
    public void onLoginError(Context context, int act_type) {
        if (context == null) {
            IKLog.e("call gotoPhoneInfoEditActivity error, context is NULL.");
            return;
        }
        Intent intent = new Intent(context, PhoneInfoEditActivity.class);
        // act_type arrives as the skin_edit_flag extra. LoginSuccessHandler supplies
        // open_setup_profile here after loading the user.
        intent.putExtra("skin_edit_flag",act_type);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    @Override
    public void onLoginCancel() {
        // Cancelling changes no screen; the only effect is this LoginDataManager call.
        LoginDataManager.getInstance().markFirstInShortPlayPraise();
    }

    @Override
    public void onLoginPrompt(Context context) {
        if (context == null) {
            IKLog.e("call gotoMainActivity error, context is NULL.");
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Opens MainActivity with from_login set to true. This differs from verifySecret, which
        // uses DMGT.openMainDefault.
        intent.putExtra("from_login", true);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    @Override
    public void onUserInfoLoaded(LoginUserInfoBean info) {
        LoginModel.saveUserInfo(info);
    }

    @Override
    public void onAccountBound(Context context, String fromPage) {
        if (context == null) {
            IKLog.e("call gotoPhoneLoginActivity error, context is NULL.");
            return;
        }
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        // fromPage is forwarded under the FROM_PHONE_LOGIN extra.
        intent.putExtra("FROM_PHONE_LOGIN", fromPage);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    @Override
    public void onAccountUnbound(Context context, String fromPage) {
        if (context == null) {
            IKLog.e("call gotoLoginDialog error, context is NULL.");
            return;
        }
        // Same destination and argument as onLoginStart.
        SelectLoginActivity.launchLoginPage(context, fromPage);
    }
}
