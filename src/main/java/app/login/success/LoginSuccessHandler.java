/*
 * Finishes a login once the session already holds a login result: fetchUserInfo requests the
 * user's profile and userCallback decides the next step. On success it closes the login pages
 * through an EventBus event and stores the user in UserSessionManager. It then calls the
 * registered LoginCallback's onLoginError with open_setup_profile, which LoginNavigator turns into
 * PhoneInfoEditActivity, and finishes the hosting Activity. On failure it runs verifySecret
 * instead, which opens the main page only when the stored secret matches a hash built from the
 * session id and uid.
 */
package app.login.success;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.login.UserSessionManager;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.room.model.CloseLoginPagesEvent;
import app.room.model.MessageDispatcher;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.user.following.manager.FollowingRepository;
import app.util2.CodecUtils;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

/**
 * 登录成功后的数据处理器。
 * - 拉取用户信息、处理 secret 校验、保存用户信息、触发消息分发与跳转。
 */
public class LoginSuccessHandler {
    public Context context;
    public LoginResultModel loginResult;


    public LoginSuccessHandler(Context context, LoginResultModel loginResult) {
        this.context = context;
        this.loginResult = loginResult;
    }

    /**
     * 获取用户信息的回调
     */
    public HttpCallback<ApiResult<UserResultModel>> userCallback = new HttpCallback<ApiResult<UserResultModel>>() {
        @Override
        public void onSuccess(ApiResult<UserResultModel> response) {
            // A null body or result ends here without finishing the page or falling back to
            // verifySecret.
            if (response == null || response.getResult() == null) {
                return;
            }
            UserResultModel userResultModel = response.getResult();

            de.greenrobot.event.EventBus.getDefault().post(new CloseLoginPagesEvent());

            UserSessionManager.getInstance().updateUser(userResultModel.user);
            // context has to be an Activity, because it is cast for finish() right after this
            // call.
            ServiceLocator.get(LoginCallback.class).onLoginError(context, loginResult.open_setup_profile);

            ((Activity) context).finish();
        }

        @Override
        public void onFail(int code, String msg) {
            verifySecret();
        }
    };

    /**
     * 校验登录密钥
     */
    public final void verifySecret() {
        // The expected secret is CodecUtils.hashString of this string, built from the current
        // session id and uid. If the secret is empty or does not match, nothing happens.
        String signal = "IKLOGIN#YOUR_SALT_1#" + UserSessionManager.getInstance().getSessionId() + "#" + UserSessionManager.getInstance().getUid() + "#YOUR_SALT_2";
        if (loginResult != null && !TextUtils.isEmpty(loginResult.secret) && loginResult.secret.equals(CodecUtils.hashString(signal))) {
            FollowingRepository.getInstance().refresh();
            MessageDispatcher.getInstance().post(1001, 0, 0, null);
            // The following refresh and message 1001 are sent even when context is null; only the
            // navigation needs a context.
            if (context == null) return;
            DMGT.openMainDefault(context);
        }
    }

    /**
     * 通过接口获取完整资料
     */
    public void fetchUserInfo() {
        // Nothing is fetched unless the session has a login result, is logged in and has a
        // non-zero uid. Otherwise no callback runs at all.
        if (UserSessionManager.getInstance().getLoginResult() == null) {
            return;
        }
        // 如果已登录上（用户信息）就获取对应用户信息
        if (UserSessionManager.getInstance().isLoggedIn() && UserSessionManager.getInstance().getLoginResult().uid != 0) {
            // subscribe() takes no handlers, so results arrive only through userCallback.
            UserInfoCtrl.getUserInfo(userCallback, UserSessionManager.getInstance().getLoginResult().uid).subscribe();
        }
    }
}
