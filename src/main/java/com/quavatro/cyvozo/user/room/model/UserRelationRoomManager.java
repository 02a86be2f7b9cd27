/*
 * Fetches live room info about another user from the "App/api/current/live" endpoint.
 * requestRoomInfos fills a param entity with the user's id and sends it through HttpClient.
 * subscribeRoomInfos wraps that call and delivers the result on the Android main thread.
 */
package com.quavatro.cyvozo.user.room.model;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.room.model.entity.UserRelationRoomModel;

import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.HttpClient;
import app.http.result.ApiResult;
import com.quavatro.cyvozo.base.utils.GlobalContext;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserRelationRoomManager {

    /**
     * Sets no scheduler, so callers choose the thread the result arrives on.
     */
    public static Observable<ApiResult<UserRelationRoomModel>> requestRoomInfos(int other_uid) {

        UserRelationRoomInfosParam param = new UserRelationRoomInfosParam();
        param.other_uid = other_uid ;
        return HttpClient.with(GlobalContext.getAppContext())
                  .request(param, new ApiResult<>(UserRelationRoomModel.class), null, (byte) 0);
    }

    public Subscription subscribeRoomInfos(Action1<ApiResult<UserRelationRoomModel>> action, int otherUid){
        // observeOn the main thread lets the action update views directly; the returned
        // Subscription is what cancels the call.
        return requestRoomInfos(otherUid).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }


    /**
     * The annotation supplies the URL key and builder class for requests sent with this param.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/current/live")
    public static class UserRelationRoomInfosParam extends ParamEntity {
        public int other_uid;
    }
}
