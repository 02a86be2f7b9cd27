/*
 * Joins a star, loads its detail and checks in to it, publishing each server response in its own
 * LiveData. Each request is moved to the Android main thread with observeOn so the callbacks can
 * use setValue. Only success updates a LiveData, so after a failure observers keep the last value
 * and get no event.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.starOutsideModel.StarCheckinModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class StarActivityViewModel extends BaseViewModel {

    public MutableLiveData<BaseModel> joinStarModel = new MutableLiveData<>();
    public MutableLiveData<StarDetailModel> mStarDetailModel = new MutableLiveData<>();
    public MutableLiveData<StarCheckinModel> mStarCheckinModel = new MutableLiveData<>();

    public int responseCode;

    public StarActivityViewModel(Application application, IViewController iController) {
        super(application, iController);
    }


    /**
     * Passes type and the long starId through unchanged; joinStarModel receives the raw BaseModel
     * response.
     */
    public void joinStar(int type, long starId) {
        mDisposable.add(StarRepository.getInstance().joinStar(type, starId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        joinStarModel.setValue(model);
                    }
                }));
    }

    /**
     * Loads detail for starID; a new response replaces the previous model in mStarDetailModel.
     */
    public void getStarDetail(int starID) {
        mDisposable.add(StarRepository.getInstance().getStarDetail(starID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<StarDetailModel>() {
                    @Override
                    protected void onSafeSuccess(StarDetailModel model) {
                        mStarDetailModel.setValue(model);
                    }
                }));
    }

    /**
     * Sends a check-in for starID and publishes the returned StarCheckinModel.
     */
    public void starCheckin(int starID) {
        mDisposable.add(StarRepository.getInstance().starCheckin(starID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<StarCheckinModel>() {
                    @Override
                    protected void onSafeSuccess(StarCheckinModel model) {
                        mStarCheckinModel.setValue(model);
                    }
                }));
    }
}
