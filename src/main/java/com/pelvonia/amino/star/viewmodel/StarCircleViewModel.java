/*
 * Drives the star circle home feed through the inherited feed loading and adds the recommended
 * stars, visitor id, notification count and star history requests. Most requests move to the main
 * thread and use setValue; getNotifyNum has no observeOn and uses postValue. getVisitorId also
 * stores the received vid in UserManager before publishing it. The feed cache uses one fixed key
 * rather than a key per star.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.login.model.VisitorIdModel;
import com.pelvonia.amino.mainpage.model.NotifyNumModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.data.remote.response.StarDisposableListCallBack;
import com.pelvonia.amino.star.model.PageBean;
import com.pelvonia.amino.star.model.RecommendStarModel;
import com.pelvonia.amino.star.model.StarInfoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class StarCircleViewModel extends StarThreadListViewModel {
    public MutableLiveData<List<RecommendStarModel>> mStarRecommend = new MutableLiveData<>();
    public MutableLiveData<VisitorIdModel> mGetVisitorId = new MutableLiveData<>();
    public MutableLiveData<NotifyNumModel> mStarNum = new MutableLiveData<>();
    public MutableLiveData<List<StarInfoModel>> mStarHistory = new MutableLiveData<>();

    public StarCircleViewModel(Application application, IViewController iController) {
        super(application, iController);
    }

    public void getStarCircleData() {
        // Requests one page of 10 circle items, starting from the inherited after cursor.
        requestFeedData(StarRepository.getInstance().getStarCircle(after, 10));
    }

    public void getVisitorId() {
        mDisposable.add(StarRepository.getInstance().getVisitorId()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<VisitorIdModel>() {
                    @Override
                    protected void onSafeSuccess(VisitorIdModel model) {
                        // The vid is saved in UserManager before observers are told, so code
                        // reacting to mGetVisitorId can already read it there.
                        UserManager.ins().setVid(model.vid);
                        mGetVisitorId.setValue(model);
                    }

                    // The base failure handling is not called here; observers only receive null.
                    @Override
                    protected void onSafeFailed(int code, String message){
                        mGetVisitorId.setValue(null);
                    }
                }));
    }

    /**
     * StarDisposableListCallBack hands over a list plus a PageBean; only the list is published,
     * and the paging data is dropped.
     */
    public void getStarRecommend() {
        mDisposable.add(StarRepository.getInstance().getStarRecommend()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableListCallBack<RecommendStarModel>() {
                    @Override
                    protected void onSafeSuccess(List<RecommendStarModel> list, PageBean pageBean) {
                        mStarRecommend.setValue(list);
                    }
                }));
    }

    /**
     * postValue is needed because no observeOn is applied and the callback may run off the main
     * thread.
     */
    public void getNotifyNum() {
        mDisposable.add(StarRepository.getInstance().getNotifyNum()
                .subscribeWith(new StarDisposableCallBack<NotifyNumModel>() {
                    @Override
                    protected void onSafeSuccess(NotifyNumModel model) {
                        mStarNum.postValue(model);
                    }
                }));
    }

    public void getStarHistory() {
        mDisposable.add(StarRepository.getInstance().getStarHistory()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableListCallBack<StarInfoModel>() {
                    @Override
                    protected void onSafeSuccess(List<StarInfoModel> list, PageBean pageBean) {
                        // The base success handling runs before the list is published, so it has
                        // finished when observers get the list.
                        super.onSafeSuccess(list, pageBean);
                        mStarHistory.setValue(list);
                    }
                }));
    }

    @Override
    protected String getLocalKey() {
        // A fixed key, so every circle feed load reads and writes the same cache entry.
        return "cache_home_circle";
    }
}
