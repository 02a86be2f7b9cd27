/*
 * Requests a user's gift statistics by uid. fetchGiftInfos puts the id into other_uid of a
 * UserGiftInfosParam and issues the request through the shared HttpClient. subscribeGiftInfos
 * builds on that Observable and returns the Subscription, so the caller can later unsubscribe its
 * callback.
 */
package com.quavatro.cyvozo.user.gift.model;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftModel;

import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.HttpClient;
import app.http.result.ApiResult;
import app.base.AppContext;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 用户相关的的礼物
 */

public class UserGiftManager {

    public Subscription subscribeGiftInfos(Action1<ApiResult<UserGiftModel>> callback, int id) {
        Observable<ApiResult<UserGiftModel>> observable = fetchGiftInfos(id);
        // Unlike a bare fetchGiftInfos call, this passes the request through observeOn(mainThread()) before
        // attaching the callback.
        Observable<ApiResult<UserGiftModel>> sio = observable.observeOn(AndroidSchedulers.mainThread());
        return sio.subscribe(callback);
    }

    /**
     * Static, so it can be called without a manager instance; it sets no scheduler, so callers
     * that touch views must arrange the thread themselves.
     */
    public static Observable<ApiResult<UserGiftModel>> fetchGiftInfos(int id) {
        UserGiftInfosParam param = new UserGiftInfosParam();
        param.other_uid = id;
        return HttpClient.getInstance(AppContext.getContext()).request(param, new ApiResult<UserGiftModel>(UserGiftModel.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/gift/user_statistic")
    public static class UserGiftInfosParam extends ParamEntity {
        /**
         * The only request field; it carries the uid whose statistics are requested.
         */
        public int other_uid;

    }
}
