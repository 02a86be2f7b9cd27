/*
 * Shows the user's stars on a fragment, cache first, plus a bottom recommendation. getLocalMyStars
 * publishes the cached list when it has entries, then always requests page 0. A non-empty first
 * page then replaces the cache. isLoading lets only one getMyStarList request run at a time.
 * getStarRecommend publishes the response's data field to mStarRecommend.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.local.LocalCacheUtils;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.BaseResponse;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.model.starOutsideModel.StarRecommendModel;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MyStarFragmentViewModel extends BaseViewModel {


    //我的星球分页数据
    public MutableLiveData<StarsListModel> myStarList = new MutableLiveData<>();
    public MutableLiveData<StarRecommendModel> mStarRecommend = new MutableLiveData<>();
    /**
     * True while a getMyStarList request is in flight; cleared in both the success and the failure
     * callback.
     */
    private boolean isLoading = false;

    public MyStarFragmentViewModel(Application application, IViewController view) {
        super(application, view);
    }

    public void getLocalMyStars(){
        StarsListModel myStarCache = LocalCacheUtils.getMyStarCache();
        if(myStarCache != null && !CollectionUtils.isEmpty(myStarCache.list)){
            myStarList.setValue(myStarCache);
        }
        getMyStarList(0);
    }

    public void getMyStarList(int after) {
        // Calls made while a page is loading return at once and are dropped, not queued. For
        // example, a call with after = 20 during the first load has no effect.
        if(isLoading)return;
        isLoading = true;
        mDisposable.add(StarRepository.getInstance().getMyStarList(after, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<StarsListModel>() {
                    @Override
                    protected void onSafeSuccess(StarsListModel result) {
                        isLoading = false;
                        // Unlike ChooseStarViewModel, an empty page is still delivered as the
                        // result object, so observers get null only on failure.
                        if (CollectionUtils.isEmpty(result.list)) {
                            myStarList.setValue(result);
                        } else {
                            myStarList.setValue(result);
                            // Only the first page is cached, so the cache holds the start of the
                            // list rather than a later page.
                            if(after == 0){
                                LocalCacheUtils.setMyStarCache(result);
                            }
                        }
                    }

                    @Override
                    protected void onSafeFailed(int statusCode, String errorMsg) {
                        super.onSafeFailed(statusCode, errorMsg);
                        isLoading = false;
                        myStarList.setValue(null);
                    }
                }));
    }

    public void getStarRecommend(){
        mDisposable.add(StarRepository.getInstance().getStarBottomRecommend()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<StarRecommendModel>() {
            @Override
            public void onSuccess(BaseResponse<StarRecommendModel> t) {
                // Overrides onSuccess instead of onSafeSuccess and reads t.data directly after the
                // base handling.
                super.onSuccess(t);
                mStarRecommend.setValue(t.data);
            }
        }));
    }

}
