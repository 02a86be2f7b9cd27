/*
 * Thin facade over HomeContentNetManager: each method returns the manager's Observable unchanged,
 * with no scheduler, caching or subscription added, so callers pick the threads and must subscribe
 * to start a request.
 */
package app.home.broadcast;

import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionEnterModel;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionPublishModel;
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;

import app.http.result.ApiResult;

import rx.Observable;

public class HomeContentService {

    public Observable<ApiResult<MyLuckyPointModel>> fetchLuckyPoint() {
        return HomeContentNetManager.getMyLuckyPointExchange();
    }

    public Observable<ApiResult<ConfessionEnterModel>> fetchConfessionEnter() {
        return HomeContentNetManager.getConfessionEnter();
    }

    public Observable<ApiResult<MyLuckyPointModel>> fetchLuckyPointList() {
        return HomeContentNetManager.getMyLuckyPoint();
    }

    public Observable<ApiResult<UserResultModel>> fetchUserResult(int uid) {
        return HomeContentNetManager.getUserInfo(uid);
    }

    /**
     * Arguments pass through in the same order, without validation here.
     */
    public Observable<ApiResult<ConfessionPublishModel>> publishConfession(int from, int target_user_id, int value, String broad_cast_title) {
        return HomeContentNetManager.publishConfession(from, target_user_id, value, broad_cast_title);
    }

    /**
     * Does nothing, so no setup is needed before the fetch methods are called.
     */
    public void init() {


    }
}
