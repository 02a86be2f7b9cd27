/*
 * Singleton that persists search history off the main thread and turns room and user search
 * responses into typed ListItem rows. History methods read the current uid inside the Rx chain, so
 * the uid is taken when the chain runs, not when the method is called. Search methods call
 * SearchApi without a callback and convert each response through toRoomItems or toUserItems. Row
 * types are 0 star header, 1 record title, 2 chat record, 3 divider with null data, 4 user and 7
 * room.
 */
package app.search.presenter;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;
import com.pelvonia.amino.star.model.searchModel.SearchRoomModel;
import com.pelvonia.amino.star.model.searchModel.SearchRoomResultModel;
import com.quavatro.cyvozo.business.user.entity.SearchUserResultModel;
import com.quavatro.cyvozo.business.user.entity.StarModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;
import com.quavatro.cyvozo.business.user.entity.SearchRecordModel;
import com.quavatro.cyvozo.business.user.search.entity.SearchRecordTitleModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.http.result.ApiResult;
import app.load.more.ListItem;
import app.login.UserSessionManager;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Search Manager
 * <p>
 * 1.加载/删除保存历史搜索记录
 * <p>
 * 2.不支持 Topic(话题搜索)
 */
public class SearchManager {

    /**
     * Shared by every history method of the singleton.
     */
    public SearchHistoryStore historyStore = new SearchHistoryStore();

    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    public volatile static SearchManager instance;

    public static SearchManager getInstance() {
        // The outer check skips locking once the instance exists.
        if (instance == null) {
            synchronized (SearchManager.class) {
                // The inner check stops two threads that both saw null from each creating an
                // instance.
                if (instance == null) {
                    instance = new SearchManager();
                }
            }
        }
        return instance;
    }

    public void deleteAllHistory() {
        // The empty string is only a trigger, so the delete runs on the IO scheduler. The caller
        // gets no result back.
        Observable.just("").doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                historyStore.deleteHistory(UserSessionManager.getInstance().getUid());
            }
        }).subscribeOn(Schedulers.io()).subscribe(new DefaultSubscriber<>("deleteSearchHistorys"));
    }

    /**
     * The chain is cold: nothing is queried until subscription. The query runs on IO and the list
     * is delivered on the Android main thread.
     */
    public Observable<List<SearchHistoryModel>> loadHistory() {
        return Observable.just("")
                .map(new Func1<String, List<SearchHistoryModel>>() {
                    @Override
                    public List<SearchHistoryModel> call(String s) {
                        return historyStore.loadHistory(UserSessionManager.getInstance().getUid());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 直播间搜索结果转为列表项
     */
    public final List<ListItem> toRoomItems(ApiResult<SearchRoomResultModel> rspData) {

        List<ListItem> items = new ArrayList<>();

        // A null, failed or result-less response yields an empty list, never null.
        if (rspData != null && rspData.isSuccess() && rspData.getResult() != null) {

            SearchRoomResultModel result = rspData.getResult();

            if (result.data != null && result.data.size() > 0) {
                for (SearchRoomModel item : result.data) {
                    // Rooms keep response order.
                    items.add(new ListItem(7, item));
                }
            }
        }

        return items;
    }

    /**
     * 用户（主播 + 最匹配用户）
     */
    public final List<ListItem> toUserItems(final String keyword,
                                       final List<UserFollowingOrFanModel> allFollowingList, ApiResult<SearchUserResultModel> rspData) {

        // Rows come out in this order: star headers, a title with up to two star records, a
        // divider, a title with the normal records, a closing divider, then hot users minus the
        // header star.
        List<ListItem> items = new ArrayList<>();

        if (rspData != null && rspData.isSuccess() && rspData.getResult() != null) {

            SearchUserResultModel result = rspData.getResult();

            // Zero means no header was added. If several show_type 1 entries qualify, the last one
            // sets starUid and searchStarInfo, while each of them adds a header row.
            int starUid = 0;//第一个星推主播ID
            if (result.star_data != null && result.star_data.size() > 0) {

                List<ListItem> starMaxRecords = new ArrayList<>();//显示2条，并且显示星推搜索
                List<ListItem> starMinRecords = new ArrayList<>();
                // Set from every show_type 1 entry, even one whose header is skipped, so the
                // record title can still carry the user info.
                RecommendUserModel searchStarInfo = null;//星推主播信息

                // Counts all show_type 1 records, not only the kept ones. For example, five
                // records leave starMaxRecords with 2 and maxNum at 5.
                int maxNum = 0;
                for (StarModel name : result.star_data) {

                    //[1] 星推头部
                    if (name.show_type == 1) {
                        searchStarInfo = name.user_info;//星推主播信息
                        if (!StringUtils.isEmpty(name.background_image)
                                && name.user_info != null) {//非热门用户搜索结果

                            items.add(new ListItem(0, name));
                            starUid = name.uid;//通过UID来过滤“热门模块”中的该用户
                        }
                        if (name.records != null && name.records.size() > 0) {
                            for (SearchRecordModel record : name.records) {
                                // The cap of two applies across all show_type 1 entries together.
                                if (maxNum < 2) {
                                    starMaxRecords.add(new ListItem(2, record));
                                }
                                maxNum++;//要计算一共多少条记录
                            }
                        }
                    } else if (name.show_type == 2) {
                        if (name.records != null && name.records.size() > 0) {
                            for (SearchRecordModel record : name.records) {
                                starMinRecords.add(new ListItem(2, record));
                            }
                        }
                    }
                }

                if (starMaxRecords.size() > 0) {//[1]星推聊天记录：2条

                    items.add(new ListItem(1,
                            new SearchRecordTitleModel(false, true, searchStarInfo)));//头一组，标题始终显示

                    items.addAll(starMaxRecords);
                }

                if (starMinRecords.size() > 0) {//[2]普通聊天记录

                    // With maxNum 0 there were no star records, so the normal-records title
                    // follows the header directly with no divider.
                    if (maxNum > 0) {
                        items.add(new ListItem(3, null));//分隔线
                    }

                    items.add(new ListItem(1,
                            new SearchRecordTitleModel(true, false, null)));//标题始终显示

                    items.addAll(starMinRecords);
                }
                // The closing divider appears only when the star section produced a header or any
                // records.
                if (starUid != 0 || starMaxRecords.size() > 0 || starMinRecords.size() > 0) {
                    items.add(new ListItem(3, null));//聊天记录后的 分隔线
                }
            }

            if (result.users != null && result.users.size() > 0) {//[3] 热门用户

                for (RecommendUserModel item : result.users) {
                    // Skips the user already shown as the star header so the same person is not
                    // listed twice.
                    if (item.user.id != starUid) {
                        items.add(new ListItem(4, item));
                    }
                }
            }
        }

        return items;
    }

    public void saveHistory(final String keyword) {

        // Null or empty keywords are not stored.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        SearchHistoryModel model = new SearchHistoryModel();
        // otherId and millisecond come from two separate clock reads, so they can differ by a
        // millisecond.
        model.otherId = System.currentTimeMillis();
        model.uid = UserSessionManager.getInstance().getUid();
        model.title = keyword;
        model.millisecond = System.currentTimeMillis();

        // The save runs on the IO scheduler. Its boolean result goes only to the
        // DefaultSubscriber.
        Observable.just(model).map(new Func1<SearchHistoryModel, Boolean>() {
            @Override
            public Boolean call(SearchHistoryModel search) {
                return historyStore.saveHistory(search);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new DefaultSubscriber<>("saveSearchHistory"));
    }

    /**
     * This is the only search method that delivers on the main thread: the request is subscribed
     * on computation and results are observed on the main thread.
     */
    public Observable<List<ListItem>> searchRooms(final String keyword, final int start, final int maxSize) {

        return SearchApi.requestRooms(keyword, start, maxSize, null)
                .map(new Func1<ApiResult<SearchRoomResultModel>, List<ListItem>>() {
                    @Override
                    public List<ListItem> call(ApiResult<SearchRoomResultModel> rspData) {

                        return toRoomItems(rspData);
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Moves each response to the computation scheduler and wraps its rows in a one-item
     * Observable. concatMap keeps response order, and the delivery thread is left to the caller.
     */
    public Observable<List<ListItem>> searchRoomsFlat(final String keyword, final int start, final int maxSize) {

        return SearchApi.requestRooms(keyword, start, maxSize, null)
                .observeOn(Schedulers.computation())
                .concatMap(new Func1<ApiResult<SearchRoomResultModel>, Observable<List<ListItem>>>() {

                    @Override
                    public Observable<List<ListItem>> call(ApiResult<SearchRoomResultModel> rsp) {
                        return Observable.just(toRoomItems(rsp)).subscribeOn(Schedulers.computation());
                    }
                });
    }

    /**
     * Same chain shape as searchRoomsFlat, but builds user rows.
     */
    public Observable<List<ListItem>> searchUsers(final String keyword, final int start, final int maxSize) {

        return SearchApi.requestUsers(keyword, start, maxSize, null)
                .observeOn(Schedulers.computation())
                .concatMap(new Func1<ApiResult<SearchUserResultModel>, Observable<List<ListItem>>>() {

                    @Override
                    public Observable<List<ListItem>> call(ApiResult<SearchUserResultModel> rsp) {
                        return Observable.just(toUserItems(null, null, rsp)).subscribeOn(Schedulers.computation());//对关注数据不做处理
                    }
                });
    }

    /**
     * Identical chain to searchUsers.
     */
    public Observable<List<ListItem>> searchUsersFlat(final String keyword, final int start, final int maxSize) {

        return SearchApi.requestUsers(keyword, start, maxSize, null)
                .observeOn(Schedulers.computation())
                .concatMap(new Func1<ApiResult<SearchUserResultModel>, Observable<List<ListItem>>>() {

                    @Override
                    public Observable<List<ListItem>> call(ApiResult<SearchUserResultModel> rsp) {
                        return Observable.just(toUserItems(null, null, rsp)).subscribeOn(Schedulers.computation());//对关注数据不做处理
                    }
                });
    }
}
