/*
 * Loads the category tabs of the stars home page, and the list shown under a tab or the
 * recommended list. Tab categories are observed on the main thread and set with setValue. Both
 * list requests skip observeOn and use postValue, and they share pageListData, so whichever
 * finishes last decides its value.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.StarsHomePageListModel;
import com.pelvonia.amino.star.model.StarsHomeTabCategoriesModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class StarFoundViewModel extends BaseViewModel {

    public MutableLiveData<StarsHomeTabCategoriesModel> starsHomeTabCategories = new MutableLiveData<>();
    public MutableLiveData<StarsHomePageListModel> pageListData = new MutableLiveData<>();

    public StarFoundViewModel(Application application, IViewController viewController) {
        super(application, viewController);
    }

    public void starsHomeTabCategories() {
        mDisposable.add(StarRepository.getInstance()
                .getStarsHomeTabCategories()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<StarsHomeTabCategoriesModel>() {
                    @Override
                    protected void onSafeSuccess(StarsHomeTabCategoriesModel model) {
                        starsHomeTabCategories.setValue(model);
                    }

                    // On failure the categories are set to null after the base handling runs, so
                    // observers are told of the failure instead of keeping an old value.
                    @Override
                    protected void onSafeFailed(int code, String message) {
                        super.onSafeFailed(code, message);
                        starsHomeTabCategories.setValue(null);
                    }
                }));
    }

    /**
     * The four arguments go to the repository unchanged. With no switch to the main thread,
     * onSafeSuccess may run on another thread, so postValue is used to hand the value to the main
     * thread.
     */
    public void getHomeTabData(int id, int sortType, int hotType, int last) {
        mDisposable.add(StarRepository.getInstance()
                .getHomeTabData(id, sortType, hotType, last)
                .subscribeWith(new StarDisposableCallBack<StarsHomePageListModel>() {
                    @Override
                    protected void onSafeSuccess(StarsHomePageListModel starsHomePageListModel) {
                        pageListData.postValue(starsHomePageListModel);
                    }
                }));
    }

    /**
     * Follows the same path as getHomeTabData but calls getStarsHomePageList; its result
     * overwrites the same pageListData.
     */
    public void getHomeRecommend(int id, int sortType, int hotType, int last) {
        mDisposable.add(StarRepository.getInstance()
                .getStarsHomePageList(id, sortType, hotType, last)
                .subscribeWith(new StarDisposableCallBack<StarsHomePageListModel>() {
                    @Override
                    protected void onSafeSuccess(StarsHomePageListModel starsHomePageListModel) {
                        pageListData.postValue(starsHomePageListModel);
                    }
                }));
    }
}
