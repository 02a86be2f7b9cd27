/*
 * Submits the profile fields the user fills in and publishes the UserInfoModel the server returns
 * through mSetUserInfo. Only success is reported; failures go to StarDisposableCallBack's default
 * handling and leave mSetUserInfo unchanged.
 */
package com.pelvonia.amino.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;

public class FillDataViewModel extends BaseViewModel {

    /**
     * Emits only after a successful save, carrying the profile as returned by the server.
     */
    public MutableLiveData<UserInfoModel> mSetUserInfo = new MutableLiveData<>();

    public FillDataViewModel(@NonNull Application application, @NonNull IViewController uiController) {
        super(application, uiController);
    }

    /**
     * 设置个人信息
     */
    public void setUserInfo(int gender, String username, String signature, String birthday, String province, String city, String extend){
        // This is the same repository call EditMyDataViewModel makes, with the arguments in the
        // same order.
        mDisposable.add(StarRepository.getInstance()
                .setUserInfo(gender, username, signature, birthday, province, city, extend)
                .subscribeWith(new StarDisposableCallBack<UserInfoModel>() {
                    @Override
                    protected void onSafeSuccess(UserInfoModel model) {
                        mSetUserInfo.postValue(model);
                    }
                }));
    }


}
