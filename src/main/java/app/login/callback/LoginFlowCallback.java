package app.login.callback;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;

/**
 * 登录流程回调接口：
 * 定义登录各阶段的结果回调，供调用方对结果进行后续处理。
 */
public interface LoginFlowCallback {
    // 登录成功
    void onLoginSuccess(LoginResultModel result);

    // 登录失败
    void onLoginFailed(int code, String msg,@Nullable LoginResultModel model);

    // 推荐房间
    void onRecommendResult(LiveModel live, String jumpUrl);

    // 需要绑定 (错误码 1403)
    void onBindRequired(LoginResultModel result);

    // 快速登录成功
    void onFastLoginSuccess(LoginResultModel result, String type);
}
