/*
 * Keeps the local following table in sync with the server and serves paged, keyword-filtered reads
 * from it with live status attached. refreshFollowings clears the table, fetches the first page of
 * 50, saves it and starts background fetches for further pages, capped at 1000 users.
 * queryFollowings decides between the cached table and a refresh, reads the requested page from
 * the database, then asks the server which of those users are live and copies that onto the
 * models. totalCount and refreshSubscription are shared by the refresh paths.
 */
package app.user.following.manager;

import com.quavatro.cyvozo.business.audio.room.entity.live.LiveIdModel;
import com.quavatro.cyvozo.business.audio.room.entity.live.OnLineModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanListModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.business.user.follow.model.manager.FollowNetManager;

import app.http.result.ApiResult;
import app.login.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 仓库类
 */

public final class FollowingRepository {

    /**
     * Server-reported number of followings from the last successful refresh, -1 until then;
     * clamped to 1000 when above 50.
     */
    public int totalCount = -1;
    /**
     * Subscription of the last refresh() call; refreshFollowings cancels it before building a new
     * chain.
     */
    public Subscription refreshSubscription;


    /**
     * Holder idiom: INSTANCE is created when the holder class is first loaded, on the first
     * getInstance call.
     */
    public static class FollowingRepositoryHolder {
        public static final FollowingRepository INSTANCE = new FollowingRepository();

        public static FollowingRepository get() {
            return INSTANCE;
        }
    }

    public FollowingRepository() {
    }

    public static FollowingRepository getInstance() {
        return FollowingRepositoryHolder.get();
    }

    public boolean saveFollowing(UserFollowingOrFanModel mode) {
        return FollowingManager.getInstance().saveOne(mode);
    }

    public boolean removeFollowing(int userid) {
        return FollowingManager.getInstance().remove(userid);
    }

    public void clearCache() {
        FollowingManager.getInstance().clearAll();
    }

    public Observable<Boolean> refreshFollowings() {
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }

        // The uid is read when the Observable is built, not when it is subscribed.
        int uid = UserSessionManager.getInstance().getUid();

        return Observable.just(uid).map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer userId) {
                // A zero uid is dropped by the next filter, so the chain completes without
                // emitting and makes no request.
                return userId != 0;
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                return aBoolean;
            }
        }).observeOn(Schedulers.io()).flatMap(new Func1<Boolean, Observable<ApiResult<UserFollowingOrFanListModel>>>() {
            @Override
            public Observable<ApiResult<UserFollowingOrFanListModel>> call(Boolean aBoolean) {
                // The table is emptied before the first page is requested, so readers in between
                // see no rows, and it stays empty if the request fails.
                FollowingManager.getInstance().clearAll();
                return FollowNetManager.requestFollowingList(uid, 0, null);
            }
        }).observeOn(Schedulers.io()).flatMap(new Func1<ApiResult<UserFollowingOrFanListModel>, Observable<? extends Boolean>>() {
            @Override
            public Observable<? extends Boolean> call(ApiResult<UserFollowingOrFanListModel> result) {
                // A failed or empty response emits false, with the table already cleared.
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    return Observable.just(false);
                }
                FollowingRepository.this.totalCount = result.getData().total;
                //保存到本地
                ArrayList<UserFollowingOrFanModel> list = result.getData().users;
                FollowingManager.getInstance().saveAll(list);

                // More than 50 users means more pages: a total of 120 gives (119)/50 = 2 extra
                // pages at offsets 50 and 100; any total above 1000 is treated as 1000, giving 19
                // extra pages after the first.
                if (totalCount > 50) {
                    totalCount = Math.min(totalCount, 1000);
                    int pageSize = (totalCount - 1) / 50;
                    // The remaining pages load in the background; this chain emits true without
                    // waiting for them.
                    loadRemaining(uid, pageSize);
                }
                return Observable.just(true);
            }
        });
    }

    public final void loadRemaining(final int uid, final int pageSize) {
        // Emits page indexes 1 to pageSize in order; each starts its own independent request.
        Observable.range(1, pageSize).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer pageIndex) {
                if (pageIndex == null) {
                    return;
                }
                loadPage(uid, pageIndex);
            }
        });
    }

    public final void loadPage(final int uid, int pageIndex) {
        Observable.just(pageIndex)
                .flatMap(new Func1<Integer, Observable<ApiResult<UserFollowingOrFanListModel>>>() {
                    @Override
                    public Observable<ApiResult<UserFollowingOrFanListModel>> call(Integer pageIndex) {
                        // Page index times 50 is the offset, matching the first page's size of 50.
                        return FollowNetManager.requestFollowingList(uid, pageIndex * 50, null);
                    }
                }).observeOn(Schedulers.io()).subscribe(new Action1<ApiResult<UserFollowingOrFanListModel>>() {
            @Override
            public void call(ApiResult<UserFollowingOrFanListModel> listApiResult) {
                if (listApiResult == null || !listApiResult.isSuccess() || listApiResult.getData() == null) {
                    return;
                }
                //保存到本地
                ArrayList<UserFollowingOrFanModel> list = listApiResult.getData().users;
                // Pages complete in no fixed order; saveAll skips ids already stored, so overlap
                // between pages adds no duplicates.
                FollowingManager.getInstance().saveAll(list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed request skips saving that page only.
            }
        });
    }

    public void refresh() {
        // Results and errors are ignored; the stored subscription lets the next refresh cancel
        // this one.
        refreshSubscription = refreshFollowings().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * 分页获取流程
     */
    public Observable<List<UserFollowingOrFanModel>> queryFollowings(final String s, final int offset, final int count) {
        // concat subscribes to its sources one at a time and first stops at the first true: a
        // non-empty table skips the network refresh, otherwise a successful refresh wins, and if
        // the refresh emits false or nothing the final true still lets the read run on whatever is
        // stored. countObservable and refreshFollowings are called while assembling, so the count
        // query runs and any earlier refresh() is cancelled even when the cache wins.
        return Observable.concat(
                FollowingManager.getInstance().countObservable(),// 从数据库获取总数
                refreshFollowings(), // 内部获取分页，并保存到数据库
                Observable.just(true))    //伪造数据
                .first(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return (Boolean) o;
                    }
                })
                .observeOn(Schedulers.computation()).flatMap(new Func1<Boolean, Observable<? extends List<UserFollowingOrFanModel>>>() {
                    @Override
                    public Observable<? extends List<UserFollowingOrFanModel>> call(Boolean aBoolean) {
                        //从数据库获得列表
                        return FollowingManager.getInstance().queryFollowings(s, offset, count);
                    }
                }).flatMap(new Func1<List<UserFollowingOrFanModel>, Observable<? extends List<UserFollowingOrFanModel>>>() {
                    @Override
                    public Observable<? extends List<UserFollowingOrFanModel>> call(final List<UserFollowingOrFanModel> list) {

                        return FollowNetManager.requestLiveStatus(list).flatMap(new Func1<ApiResult<LiveIdModel>, Observable<? extends List<UserFollowingOrFanModel>>>() {
                            @Override
                            public Observable<? extends List<UserFollowingOrFanModel>> call(ApiResult<LiveIdModel> input) {
                                // On a failed live-status request the list is returned unchanged.
                                if (input != null && input.isSuccess()) {

                                    attachLives(list, input.getData());
                                }
                                return Observable.just(list);
                            }
                        });
                    }
                });
    }

    /**
     * For each online entry, the first model with the same user id gets its live id and type;
     * unmatched entries are ignored and models with no entry keep their previous values. The work
     * grows with the product of both list sizes.
     */
    public final void attachLives(List<UserFollowingOrFanModel> models, LiveIdModel lives) {
        if (lives == null || lives.lives == null || lives.lives.size() < 1) {
            return;
        }
        for (OnLineModel ol : lives.lives) {
            for (UserFollowingOrFanModel model : models) {
                if (ol.uid == model.user.id) {
                    model.living_id = ol.liveid;
                    model.live_type = ol.live_type;
                    break;
                }
            }
        }
    }

}
