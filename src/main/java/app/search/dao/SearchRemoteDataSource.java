/*
 * Runs searches through the SearchManager singleton's RxJava observables and moves their emissions
 * onto the Android main thread. Results reach the ResultCallback as the data with code 0. A
 * failure reaches it as null with code -1, after the exception is posted to Bugly crash reporting.
 * searchUsers and searchStars share the subscription field: starting either one cancels whichever
 * of the two is still pending. searchRooms and searchTopics keep no handle, so overlapping calls
 * each deliver to their own callback. loadSearchModel can regenerate sessionId first, then folds
 * stored history into a fresh SearchModel.
 */
package app.search.dao;

import com.quavatro.cyvozo.business.user.search.entity.SearchHistoryModel;
import com.quavatro.cyvozo.business.user.search.entity.SearchModel;
import com.tencent.bugly.crashreport.CrashReport;

import app.load.more.ListItem;
import app.login.UserSessionManager;
import app.network2.ResultCallback;
import app.search.presenter.SearchManager;
import app.util.DeviceUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action2;
import rx.functions.Func0;

public class SearchRemoteDataSource implements SearchDataSource {

    /**
     * Pending request of searchUsers or searchStars. It is cleared on completion, but onError
     * leaves it set until the next call replaces it.
     */
    public Subscription subscription = null;

    @Override
    public void searchUsers(String keyword, final int offset, final int count, final ResultCallback<List<ListItem>> callback) {
        // Unsubscribing the earlier request means its callback gets neither data nor an error, so
        // only the latest request reports back.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        // onStart runs synchronously on the caller's thread before the request is subscribed.
        callback.onStart();
        subscription = SearchManager.getInstance().searchRooms(keyword, offset, count)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ListItem>>() {
                    @Override
                    public void onCompleted() {
                        subscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                        callback.onResult(null, -1);
                    }

                    @Override
                    public void onNext(List<ListItem> data) {
                        // Every emitted list is passed on with code 0; if the observable emits
                        // several lists, the callback runs once per list.
                        callback.onResult(data, 0);
                    }
                });
    }

    @Override
    public void searchRooms(String keyword, final int offset, final int count, final ResultCallback<List<ListItem>> callback) {
        // No cancellation here: each call subscribes independently, and its callback fires however
        // many later calls overlap it.
        callback.onStart();
        SearchManager.getInstance().searchUsersFlat(keyword, offset, count)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ListItem>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                        callback.onResult(null, -1);
                    }

                    @Override
                    public void onNext(List<ListItem> data) {
                        callback.onResult(data, 0);
                    }
                });
    }

    @Override
    public void searchStars(String keyword, final int offset, final int count, final ResultCallback<List<ListItem>> callback) {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        callback.onStart();
        // Replaces the shared handle, so a pending searchUsers request is cancelled as well as an
        // earlier searchStars one.
        subscription = SearchManager.getInstance().searchUsers(keyword, offset, count)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ListItem>>() {
                    @Override
                    public void onCompleted() {
                        subscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                        callback.onResult(null, -1);
                    }

                    @Override
                    public void onNext(List<ListItem> data) {
                        callback.onResult(data, 0);
                    }
                });
    }

    @Override
    public void searchTopics(String keyword, final int offset, final int count, final ResultCallback<List<ListItem>> callback) {
        callback.onStart();
        // Like searchRooms, this request is not stored and cannot be cancelled by a later call.
        SearchManager.getInstance().searchRoomsFlat(keyword, offset, count)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ListItem>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                        callback.onResult(null, -1);
                    }

                    @Override
                    public void onNext(List<ListItem> data) {
                        callback.onResult(data, 0);
                    }
                });
    }

    /**
     * Null until generateSessionId first runs; loadSearchModel replaces it whenever newSession is
     * true.
     */
    public String sessionId;

    /**
     * Builds "Search_<millis>_<uid>" for a logged-in user, and otherwise "Search_<millis>_<device
     * id>".
     */
    public final void generateSessionId() {
        sessionId = "Search_";
        if (UserSessionManager.getInstance().isLoggedIn()) {
            sessionId += System.currentTimeMillis() + "_" + UserSessionManager.getInstance().getUid();
        } else {
            sessionId += System.currentTimeMillis() + "_" + DeviceUtils.getDeviceId();

        }
    }

    @Override
    public void loadSearchModel(final ResultCallback<SearchModel> callback, boolean newSession) {
        // The callback may be null; every use of it is guarded, so the call can be made just to
        // load history or start a session.
        if (callback != null) {
            callback.onStart();
        }
        if (newSession) {
            generateSessionId();
        }
        // collect starts from a new SearchModel and stores each emitted history list in it, so the
        // last list wins. It emits the single model only when the history source completes.
        SearchManager.getInstance().loadHistory()
                .collect(new Func0<SearchModel>() {
                    @Override
                    public SearchModel call() {
                        return new SearchModel();
                    }
                }, new Action2<SearchModel, List<SearchHistoryModel>>() {
                    @Override
                    public void call(SearchModel searchModel, List<SearchHistoryModel> searchHistoryModels) {
                        searchModel.searchHistoryModels = searchHistoryModels;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onResult(null, -1);
                        }
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(SearchModel searchModel) {
                        if (callback != null) {
                            // The reported code is the model's own dm_error, not a fixed 0.
                            callback.onResult(searchModel, searchModel.dm_error);
                        }
                    }
                });
    }
}
