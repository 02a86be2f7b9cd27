/*
 * Loads the diamond value for the recharge screen with one repository call and publishes it in
 * mGetDiamondValue. Only success updates the LiveData; failures go to StarDisposableCallBack's
 * default handling.
 */
package com.pelvonia.amino.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.mine.model.RechargeActivityModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;

public class RechargeActivityViewModel extends BaseViewModel {

    /**
     * Empty until the first successful load, and each later load replaces the value.
     */
    public MutableLiveData<RechargeActivityModel> mGetDiamondValue = new MutableLiveData<>();

    public RechargeActivityViewModel(@NonNull Application application, @NonNull IViewController uiController) {
        super(application, uiController);
    }

    public void getDiamondValue(){
        // The callback is not moved to the main thread, so the result is posted with postValue.
        mDisposable.add(StarRepository.getInstance()
                .getDiamondValue()
                .subscribeWith(new StarDisposableCallBack<RechargeActivityModel>() {
                    @Override
                    protected void onSafeSuccess(RechargeActivityModel rechargeActivityModel) {
                        mGetDiamondValue.postValue(rechargeActivityModel);
                    }
                }));
    }

}
