/*
 * Backs account actions in settings: binding or unbinding WeChat, reading account info, an exitApp
 * request and an evaluateShop request. Most calls observe on the main thread, so results go into
 * LiveData with setValue, and every disposable is added to the inherited mDisposable. Two methods
 * read account info from the same repository call: getAccountInfo publishes the whole model in
 * getBindInfo, while isBindPhone reduces it to a Boolean. A successful bind or unbind chains into
 * getAccountInfo.
 */
package com.pelvonia.amino.mine.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.data.remote.response.StarEmptyDisposableCallBack;
import com.pelvonia.amino.star.model.starOutsideModel.GetAccountInfoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SettingsViewModel extends BaseViewModel {

    public SettingsViewModel(Application application, IViewController iViewController) {
        super(application, iViewController);
    }

    public MutableLiveData<GetAccountInfoModel> getBindInfo=new MutableLiveData<>();
    public MutableLiveData<Boolean> isBindPhone=new MutableLiveData<>();

    public void bindWeChat(String code) {
        mDisposable.add(StarRepository.getInstance().wechatBind(code).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<UserInfoModel>() {
                    @Override
                    protected void onSafeSuccess(UserInfoModel model) {
                        HqToastUtils.showToast("绑定成功");
                        // bindWeChat publishes nothing itself. getBindInfo observers only see the
                        // new binding once this second request succeeds; unBindWeChat follows the
                        // same pattern.
                        getAccountInfo();
                    }

                    @Override
                    protected void onSafeFailed(int errorCode, String errorMessage) {
                        super.onSafeFailed(errorCode, errorMessage);
                    }
                }));
    }

    public void unBindWeChat() {
        mDisposable.add(StarRepository.getInstance().unBindWechat().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        HqToastUtils.showToast("解绑成功");
                        getAccountInfo();
                    }

                    @Override
                    protected void onSafeFailed(int errorCode, String errorMessage) {
                        super.onSafeFailed(errorCode, errorMessage);
                    }
                }));
    }
    public void getAccountInfo(){
        mDisposable.add(StarRepository.getInstance().getAccountInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<GetAccountInfoModel>() {
                    @Override
                    protected void onSafeSuccess(GetAccountInfoModel getAccountInfoModel) {
                        getBindInfo.setValue(getAccountInfoModel);
                    }
                }));
    }
    public void isBindPhone(){
        mDisposable.add(StarRepository.getInstance().getAccountInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<GetAccountInfoModel>() {
                    @Override
                    protected void onSafeSuccess(GetAccountInfoModel getAccountInfoModel) {
                        // Only a phone value of exactly 1 yields true; 0 or any other number gives
                        // false.
                        isBindPhone.setValue(getAccountInfoModel.getPhone()==1);
                    }

                    // This empty override replaces whatever the base class does on failure. A
                    // failed request therefore shows nothing and leaves isBindPhone at its last
                    // value, or unset if it was never set.
                    @Override
                    protected void onSafeFailed(int errorCode, String errorMessage) {

                    }
                }));
    }

    public void exitApp(){
        mDisposable.add(StarRepository.getInstance().exitApp().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeFailed(int errorCode, String errorMessage) {
                        super.onSafeFailed(errorCode, errorMessage);
                    }

                    // Success produces no LiveData update, so the view gets no signal when exitApp
                    // completes.
                    @Override
                    protected void onSafeSuccess(BaseModel baseModel) {

                    }
                }));
    }

    public void evaluateShop(){
        // Unlike the other calls, this one has no observeOn and no typed result.
        // StarEmptyDisposableCallBack receives the reply, and nothing is published to the view.
        mDisposable.add(StarRepository.getInstance().evaluateShop().subscribeWith(new StarEmptyDisposableCallBack()));
    }

}
