/*
 * Loads one page of the live list from StarRepository, 20 items per page, publishes it through
 * liveListModel and keeps its paging data in mPageBean.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.LiveListModel;
import com.pelvonia.amino.star.model.PageBean;

public class RecommendViewModel extends BaseViewModel {
    /**
     * Paging data from the most recent successful page, set before the list is published.
     */
    public PageBean mPageBean;
    public MutableLiveData<LiveListModel> liveListModel = new MutableLiveData<>();

    public RecommendViewModel(@NonNull Application application, @NonNull IViewController viewController) {
        super(application, viewController);

    }

    public void getRecommendList(int pageNum) {
        // No observeOn is applied, so the result is delivered with postValue, which LiveData
        // accepts from any thread; no failure handler is overridden here.
        mDisposable.add(StarRepository.getInstance().getLiveList(pageNum, 20)
                .subscribeWith(new StarDisposableCallBack<LiveListModel>() {
                    @Override
                    protected void onSafeSuccess(LiveListModel liveListModel) {
                        mPageBean = liveListModel.paging;
                        RecommendViewModel.this.liveListModel.postValue(liveListModel);
                    }
                }));
    }
}
