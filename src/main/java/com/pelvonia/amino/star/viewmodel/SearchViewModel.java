/*
 * Runs the search requests for users, stars, hot words, combined results and live rooms, and
 * publishes each result type in its own LiveData. Requests that use observeOn to the main thread
 * write with setValue. searchAll and searchLiveRoom have no observeOn, so they use postValue,
 * which hands the value to the main thread from any thread. Where a failure handler sets null,
 * observers see a null value to tell failure from success.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarBaseModelCallBack;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.SearchAllModel;
import com.pelvonia.amino.star.model.SearchStarModel;
import com.pelvonia.amino.star.model.SearchUserModel;
import com.pelvonia.amino.star.model.searchModel.SearchHotWordModel;
import com.pelvonia.amino.star.model.searchModel.SearchRoomResultModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rx.subscriptions.CompositeSubscription;

public class SearchViewModel extends BaseViewModel {
    private CompositeSubscription mSubscription = new CompositeSubscription();

    public SearchViewModel(Application application, IViewController iController) {
        super(application, iController);
    }

    /**
     * Each LiveData keeps its latest result, so an observer attached later still gets the last
     * search of that kind.
     */
    public MutableLiveData<SearchUserModel> searchUser = new MutableLiveData<>();
    public MutableLiveData<SearchStarModel> mSearchStar = new MutableLiveData<>();
    public MutableLiveData<SearchHotWordModel> mSearchHotWord = new MutableLiveData<>();
    public MutableLiveData<SearchAllModel> mSearchAllModel = new MutableLiveData<>();
    public MutableLiveData<SearchRoomResultModel> mSearchLiveRoom = new MutableLiveData<>();


    /**
     * Only success updates searchUser; a failed user search leaves the previous result in place.
     */
    public void searchUserHttp(String query, int after, int limit) {
        mDisposable.add(StarRepository.getInstance().searchUser(query, after, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<SearchUserModel>() {
                    @Override
                    protected void onSafeSuccess(SearchUserModel model) {
                        searchUser.setValue(model);
                    }
                }));
    }

    /**
     * Because the callback may run on a background thread, postValue is used; if two results
     * arrive before the main thread dispatches, observers see only the later one.
     */
    public void searchAll(String keyword, int after, int limit, String type) {
        mDisposable.add(StarRepository.getInstance().searchAll(keyword, after, limit, type)
                .subscribeWith(new StarDisposableCallBack<SearchAllModel>() {
                    @Override
                    protected void onSafeSuccess(SearchAllModel model) {
                        Log.d("mSearchAllModel", "onSafeSuccess");
                        mSearchAllModel.postValue(model);
                    }

                    @Override
                    protected void onSafeFailed(int code, String message){
                        super.onSafeFailed(code, message);
                        Log.d("mSearchAllModel", "onSafeFailed");
                        // Null marks the failure for observers, after the base failure handling
                        // has run.
                        mSearchAllModel.postValue(null);
                    }
                }));
    }

    /**
     * Paged star search by query, with cursor after and page size limit; a failure sets
     * mSearchStar to null.
     */
    public void searchStar(String query, int after, int limit, boolean isFlag) {
        mDisposable.add(StarRepository.getInstance().searchStar(query, after, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<SearchStarModel>() {
                    @Override
                    protected void onSafeSuccess(SearchStarModel model) {
                        mSearchStar.setValue(model);
                    }

                    @Override
                    protected void onSafeFailed(int code, String message){
                        super.onSafeFailed(code, message);
                        mSearchStar.setValue(null);
                    }
                }));
    }

    /**
     * On failure only the base handling runs and mSearchHotWord keeps its previous value, so
     * observers get no update.
     */
    public void searchHotWord() {
        mDisposable.add(StarRepository.getInstance().searchHotWord()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<SearchHotWordModel>() {
                    @Override
                    protected void onSafeSuccess(SearchHotWordModel model) {
                        mSearchHotWord.setValue(model);
                    }

                    @Override
                    protected void onSafeFailed(int code, String message){
                        super.onSafeFailed(code, message);
                    }
                }));
    }

    // Search Live Room
    public void searchLiveRoom(String type, int after, int limit) {
        // The repository takes the cursor and limit as strings, so both ints are converted with
        // Integer.toString, for example after 20 becomes "20".
        mDisposable.add(StarRepository.getInstance().searchLiveRoom(type, Integer.toString(after), Integer.toString(limit))
                .subscribeWith(new StarBaseModelCallBack<SearchRoomResultModel>() {
                    @Override
                    protected void onSafeSuccess(SearchRoomResultModel model) {
                        mSearchLiveRoom.postValue(model);
                    }
                }));
    }

    /**
     * The base cleanup runs first, then the local CompositeSubscription is emptied.
     */
    @Override
    protected void onCleared(){
        super.onCleared();
        mSubscription.clear();
    }
}
