/*
 * Subscribes to the login-page layout request, but every callback is empty, so the layout result,
 * completion and any error are all discarded.
 */
package app.login.request;

import app.http.result.ApiResult;
import com.quavatro.cyvozo.business.login.entity.LoginLayoutModel;
import rx.Subscriber;

/**
 * 登录页样式获取的订阅者：承载从服务端返回的登录页样式数据模型。
 */
public final class LoginLayoutResponse extends Subscriber<ApiResult<LoginLayoutModel>> {
    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable e) {}

    @Override
    public void onNext(ApiResult<LoginLayoutModel> result) {}
}
