/*
 * Builds parameter objects for the following-list and live-status requests and hands them to
 * RequestHelper.sendList, which returns the result as an RxJava Observable. Each parameter class
 * carries its endpoint path and URL builder in its URLBuilder.Path annotation. A page of users
 * fetched through requestFollowingList can be passed to requestLiveStatus, which joins their ids
 * into one query.
 */
package com.quavatro.cyvozo.business.user.follow.model.manager;

import com.quavatro.cyvozo.business.audio.room.entity.live.LiveIdModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanListModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network2.RequestHelper;

import java.util.List;

import rx.Observable;

public class FollowNetManager {

    /**
     * isRetry = true is set only on this request; LiveStatParam leaves it out.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, isRetry = true, urlKey = "App/api/user/relation/followings")
    public static class ReqFollowParam extends ParamEntity {
        public int count;
        public int id;
        public int start;
    }

    /**
     * The page size is fixed at 50 and the caller supplies start for each page. The callback is
     * passed through, and the same request is also returned as an Observable.
     */
    public static Observable<ApiResult<UserFollowingOrFanListModel>> requestFollowingList(int uid, int start, HttpCallback<ApiResult<UserFollowingOrFanListModel>> callback) {
        ReqFollowParam param = new ReqFollowParam();
        param.id = uid;
        param.start = start;
        param.count = 50;
        return RequestHelper.sendList(param, new ApiResult<>(UserFollowingOrFanListModel.class), callback, (byte) 0);
    }

    public static Observable<ApiResult<LiveIdModel>> requestLiveStatus(List<UserFollowingOrFanModel> list) {
        // Null or empty input sends no request. It emits one ApiResult built with only the model
        // class, so subscribers still receive an item.
        if (list == null || list.size() < 1) return Observable.just(new ApiResult<LiveIdModel>(LiveIdModel.class));
        // comma-separated uids of all listed users
        StringBuilder strBuilder = new StringBuilder();
        // Every id except the last is appended with a trailing comma, then the last is appended
        // without one. For example, ids 7, 8 and 9 give "7,8,9". A one-element list skips the
        // loop.
        for (int i = 0, j = list.size() - 1; i < j; i++) strBuilder.append(list.get(i).user.id + ",");
        strBuilder.append(list.get(list.size() - 1).user.id);

        LiveStatParam freshParam = new LiveStatParam();
        freshParam.uids = strBuilder.toString();

        // No callback is passed, so results reach the caller only through the returned Observable.
        return RequestHelper.sendList(freshParam, new ApiResult<>(LiveIdModel.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/living")
    public static class LiveStatParam extends ParamEntity {
        public float apiv = 2.0f;
        public String uids;
    }
}
