/*
 * Fetches the current user's account amounts over HTTP and broadcasts them on the default EventBus
 * as a GeoPoint event. refreshBalance subscribes the shared balanceCallback to the Observable that
 * fetchUserAccount builds from a UserStatusInfoRequestParams. The callback posts gold, silver,
 * point, black_diamond and gift_point only for a successful reply whose model has an account and a
 * dm_error of 0. Any other reply is only logged. getInstance copies the Holder's eagerly created
 * object into the public static field the first time that field is found null.
 */
package com.quavatro.cyvozo.user.account;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.core.gift.model.GeoPoint;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.HttpClient;
import app.http.result.ApiResult;
import app.base.AppContext;
import com.quavatro.cyvozo.json.Jsons;

import rx.Observable;
import rx.functions.Action1;

public class BalanceManager {

    /**
     * Public and non-final, so other code can assign it; getInstance refills it from Holder
     * whenever it is null.
     */
    public static BalanceManager instance;

    public static BalanceManager getInstance() {
        if (instance == null) {
            instance = BalanceManager.Holder.getInstance();
        }
        return instance;
    }

    /**
     * 流程：先请求服务器，再同步显示金额
     */
    public void refreshBalance() {
        // The shared balanceCallback handles the reply; the value subscribe returns is not kept here.
        fetchUserAccount().subscribe(balanceCallback);
    }

    public Action1<ApiResult<UserAccountResultModel>> balanceCallback = new Action1<ApiResult<UserAccountResultModel>>() {

        @Override
        public void call(ApiResult<UserAccountResultModel> result) {
            if (result.isSuccess) {
                UserAccountResultModel model = result.getResultEntity();
                IKLog.i("call: model = " + Jsons.toJson(model));
                // A missing model, a missing account or a nonzero dm_error ends here without
                // posting, so subscribers keep whatever values they last received.
                if (model == null || model.account == null
                        || model.dm_error != 0) {
                    IKLog.d("请求账户信息失败");
                    return;
                }
                // Gold and silver go through String.valueOf first, so a gold of 12.0 arrives as
                // the text "12.0", while the other three amounts are passed unchanged.
                de.greenrobot.event.EventBus.getDefault().post(new GeoPoint(String.valueOf(model.account.gold), String.valueOf(model.account.silver),
                        model.account.point, model.account.black_diamond, model.account.gift_point));
            } else {
                logFailure(result);
            }
        }

        public final void logFailure(ApiResult<UserAccountResultModel> response) {
            IKLog.d("onFailure() called with: errorCode = [" + response.getErrorCode() + "], errorMsg = [" + response.errorMessage + "]");
        }
    };

    /**
     * 获取账户信息
     */
    public Observable<ApiResult<UserAccountResultModel>> fetchUserAccount() {
        UserStatusInfoRequestParams params = new UserStatusInfoRequestParams();
        return HttpClient.getInstance(AppContext.getContext()).request(params, new ApiResult<>(UserAccountResultModel.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/statistic/info")
    public class UserStatusInfoRequestParams extends ParamEntity {
        private UserStatusInfoRequestParams() {
        }
    }

    public static class Holder {
        public static final BalanceManager INSTANCE = new BalanceManager();

        public static BalanceManager getInstance() {
            return Holder.INSTANCE;
        }
    }
}
