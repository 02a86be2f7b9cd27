/*
 * Wraps the favorite endpoints as static calls, each filling a request parameter object and
 * handing it to RequestHelper.sendList along with a typed ApiResult. Each nested param class binds
 * one URL key through its URLBuilder.Path annotation. Its private constructor means only the
 * methods here create one. The caller gets the Observable back, and the HttpCallback argument is
 * passed straight to sendList and may be null, as getLiveNotice shows.
 */
package com.quavatro.cyvozo.business.audio.favorite;

import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteGetState;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteLiveNotice;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteMyList;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteSetState;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;

import rx.Observable;

/**
 * 收藏接口实现类
 */
public class FavoriteModelImpl {

    /**
     * 查询收藏状态
     * liveId
     * uid
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/room/collect/get_user_collect_state")
    public static class FavoriteGetStateParam extends ParamEntity {
        private FavoriteGetStateParam() {
        }

        /**
         * getFavoriteState fills both fields from its arguments before sending.
         */
        public String liveid;
        public int uid;
    }

    /**
     * 查询收藏状态
     */
    public static Observable<ApiResult<FavoriteGetState>> getFavoriteState(int uid, String liveId, HttpCallback<ApiResult<FavoriteGetState>> callback) {
        FavoriteGetStateParam param = new FavoriteGetStateParam();
        param.uid = uid;
        param.liveid = liveId;
        // The ApiResult built with FavoriteGetState.class tells sendList which model the response
        // becomes; every call here passes the same byte argument.
        return RequestHelper.sendList(param, new ApiResult<>(FavoriteGetState.class), callback, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/room/collect/update_collect_state")
    public static class FavoriteSetStateParam extends ParamEntity {

        private FavoriteSetStateParam() {
        }

        public String liveid;
        public int uid;
        /**
         * Sent exactly as given; MyFavoriteListView passes 0 when the user confirms removing a
         * room.
         */
        public int state;
    }

    /**
     * 设置收藏状态(0、取消收藏)
     */
    public static Observable<ApiResult<FavoriteSetState>> setFavoriteState(int uid, String liveId, int state, HttpCallback<ApiResult<FavoriteSetState>> callback) {
        FavoriteSetStateParam param = new FavoriteSetStateParam();
        param.uid = uid;
        param.liveid = liveId;
        param.state = state;
        return RequestHelper.sendList(param, new ApiResult<>(FavoriteSetState.class), callback, (byte) 0);
    }

    /**
     * 查询最新开播消息
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/room/collect/push_user_notice")
    public static class LiveNoticeParam extends ParamEntity {

        private LiveNoticeParam() {
        }

        public String liveid;
    }


    /**
     * 查询开播消息
     */
    public static Observable<ApiResult<FavoriteLiveNotice>> getLiveNotice(String liveId) {
        LiveNoticeParam param = new LiveNoticeParam();
        param.liveid = liveId;
        // No callback is passed, so the caller reads the notice only from the returned Observable.
        return RequestHelper.sendList(param, new ApiResult<>(FavoriteLiveNotice.class), null, (byte) 0);
    }


    /**
     * 收藏列表
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/room/collect/get_my_collects")
    public static class FavoriteMyListParam extends ParamEntity {

        private FavoriteMyListParam() {
        }

        public int uid;
        /**
         * MyFavoriteListView starts page at 1 and raises it by one for each further page, always
         * with a pagesize of 20.
         */
        public int page;
        public int pagesize;
    }

    /**
     * 查询我的收藏列表
     */
    public static Observable<ApiResult<FavoriteMyList>> getMyFavoriteList(
            int uid, int page, int pagesize, HttpCallback<ApiResult<FavoriteMyList>> callback) {

        FavoriteMyListParam param = new FavoriteMyListParam();
        param.uid = uid;
        param.page = page;
        param.pagesize = pagesize;
        // A page shorter than pagesize is what MyFavoriteListView takes as the last one.
        return RequestHelper.sendList(param, new ApiResult<>(FavoriteMyList.class), callback, (byte) 0);
    }
}
