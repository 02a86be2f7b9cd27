/*
 * Builds room and user search requests from a keyword and a paging window, sends them through
 * RequestHelper.sendList and returns an Observable of the typed ApiResult. Each method fills its
 * request parameter object with the keyword and with start and count as strings. It then creates
 * an empty ApiResult bound to the expected result class and passes it on with an optional
 * callback.
 */
package app.search.presenter;

import com.pelvonia.amino.star.model.searchModel.SearchRoomResultModel;
import com.quavatro.cyvozo.business.user.entity.SearchUserResultModel;
import com.quavatro.cyvozo.business.user.search.model.req.ReqRoomSearchParam;
import com.quavatro.cyvozo.business.user.search.model.req.ReqUserSearchParam;

import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.network2.RequestHelper;

import rx.Observable;

/**
 * Search Api
 * <p>
 * 搜索房间 / 用户
 */
public class SearchApi {

    /**
     * 搜索聊天房间
     *
     * @param keyword 搜索关键字
     */
    public static Observable<ApiResult<SearchRoomResultModel>> requestRooms(final String keyword,
                                                                           final int start, final int count,
                                                                           HttpCallback<ApiResult<SearchRoomResultModel>> listener) {

        ReqRoomSearchParam param = new ReqRoomSearchParam();
        param.keyword = keyword;
        // Paging values travel as decimal strings, so start 30 with count 30 is sent as "30" and
        // "30".
        param.count = Integer.toString(count);
        param.start = Integer.toString(start);

        // The result class is passed in as well as the generic type because Java erases generic
        // parameters at runtime.
        ApiResult<SearchRoomResultModel> rspData = new ApiResult<>(SearchRoomResultModel.class);
        return RequestHelper.sendList(param, rspData, listener, (byte) 0);
    }

    /**
     * 搜索用户（主播 + 用户）
     *
     * @param keyword  搜索关键字
     */
    public static Observable<ApiResult<SearchUserResultModel>> requestUsers(final String keyword,
                                                                           final int start, final int count,
                                                                           HttpCallback<ApiResult<SearchUserResultModel>> listener) {

        ReqUserSearchParam param = new ReqUserSearchParam();
        param.keyword = keyword;
        param.count = Integer.toString(count);
        param.start = Integer.toString(start);

        ApiResult<SearchUserResultModel> rspData = new ApiResult<>(SearchUserResultModel.class);
        // SearchManager passes a null listener here and consumes the result through the returned
        // Observable instead.
        return RequestHelper.sendList(param, rspData, listener, (byte) 0);
    }
}
