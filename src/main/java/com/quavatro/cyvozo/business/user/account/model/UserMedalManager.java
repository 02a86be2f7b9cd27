/*
 * Builds and sends the medal-list request for a target user. getUserMedalObservable puts tid into
 * a param entity whose path comes from the URLBuilder.Path annotation and hands it to HttpClient.
 * requestUserMedalInfo then subscribes to that request on the Android main thread.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.base.AppContext;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.HttpClient;
import app.http.result.ApiResult;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserMedalManager {

    public static Observable<ApiResult<UserMedalModel>> getUserMedalObservable(int tid) {
        UserMedalInfosParam userMedalInfosParam = new UserMedalInfosParam();
        userMedalInfosParam.tid = tid;
        return HttpClient.getInstance(AppContext.getContext()).request(userMedalInfosParam, new ApiResult<UserMedalModel>(UserMedalModel.class), null, (byte) 0);
    }

    public Subscription requestUserMedalInfo(Action1<ApiResult<UserMedalModel>> callback, int tid) {
        // Only an onNext action is given, so an error reaching this subscriber raises RxJava's
        // OnErrorNotImplementedException; the caller owns the returned Subscription.
        return getUserMedalObservable(tid).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/info/verify_list_new")
    public static class UserMedalInfosParam extends ParamEntity {
        public int tid;
    }
}
