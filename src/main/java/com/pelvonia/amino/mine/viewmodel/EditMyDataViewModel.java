/*
 * Backs the edit-profile screen. getUserInfo loads the current profile into mGetUserInfo.
 * setUserInfo sends the edited fields and publishes the profile the server returns in
 * mSetUserInfo. The two calls are independent. Failures go to StarDisposableCallBack's default
 * handling, so neither LiveData changes on error.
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

public class EditMyDataViewModel extends BaseViewModel {

    /**
     * Holds the profile as loaded, kept separate from the save result so observers can tell the
     * two apart.
     */
    public MutableLiveData<UserInfoModel> mGetUserInfo = new MutableLiveData<>();
    public MutableLiveData<UserInfoModel> mSetUserInfo = new MutableLiveData<>();

    public EditMyDataViewModel(@NonNull Application application, @NonNull IViewController uiController) {
        super(application, uiController);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(){
        // Passes 0 as the user id instead of taking one from the caller.
        mDisposable.add(StarRepository.getInstance()
                .getUserInfo(0)
                .subscribeWith(new StarDisposableCallBack<UserInfoModel>() {
                    @Override
                    protected void onSafeSuccess(UserInfoModel model) {
                        mGetUserInfo.postValue(model);
                    }
                }));
    }

    /**
     *提交修改
     */
    public void setUserInfo(int gender, String username, String signature, String birthday, String province, String city, String extend){
        // Arguments go to the repository in this order. Observers receive the profile returned by
        // the server, not these arguments.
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
