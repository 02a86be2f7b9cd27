/*
 * Feeds the focus page: it loads followed threads through the paging and caching of
 * StarThreadListViewModel, fetches recommended users, and follows or unfollows by id. The feed
 * uses the inherited after cursor and the cache key from getLocalKey. The other requests publish
 * on the main thread into their own LiveData.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.data.remote.response.StarDisposableListCallBack;
import com.pelvonia.amino.star.model.GroupChatUserInfoModel;
import com.pelvonia.amino.star.model.PageBean;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class StarFocusViewModel extends StarThreadListViewModel{

    public MutableLiveData<List<GroupChatUserInfoModel>> mUserRecommend = new MutableLiveData<>();

    /**
     * Set to true after a follow succeeds and to false after an unfollow succeeds; a failure
     * leaves it unchanged.
     */
    public MutableLiveData<Boolean> isFollowed = new MutableLiveData<>();
    public StarFocusViewModel(Application application, IViewController viewController) {
        super(application, viewController);
    }

    /**
     * Asks for 10 threads from the current after cursor; a call made while an earlier feed request
     * is still running is dropped by requestFeedData.
     */
    public void getStarThreads(){
        requestFeedData(StarRepository.getInstance()
                .getStarFocusThreads(after, 10));
    }

    /**
     * Publishes the recommended users as one list and ignores the paging the callback receives.
     */
    public void getUserRecommend() {
        mDisposable.add(StarRepository.getInstance()
                .getUserRecommend()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableListCallBack<GroupChatUserInfoModel>() {
                    @Override
                    protected void onSafeSuccess(List<GroupChatUserInfoModel> data, PageBean paging) {
                        mUserRecommend.setValue(data);
                    }
                }));
    }

    /**
     * Sends starId with the fixed arguments -1 and an empty string; relationsUnFollow passes the
     * same pair.
     */
    public void relationsFollow(int starId) {
        mDisposable.add(StarRepository.getInstance()
                .relationsFollow(starId, -1, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel baseModel) {
                        isFollowed.setValue(true);
                    }
                }));
    }

    public void relationsUnFollow(int starId) {
        mDisposable.add(StarRepository.getInstance()
                .relationsUnFollow(starId, -1, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel baseModel) {
                        isFollowed.setValue(false);
                    }
                }));
    }

    /**
     * Names the cache entry that getLocalThreadList reads and that first-page feed results are
     * written to.
     */
    @Override
    protected String getLocalKey() {
        return "cache_home_focus";
    }
}
