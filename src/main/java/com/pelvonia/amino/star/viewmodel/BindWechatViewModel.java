/*
 * Binds a WeChat account by sending the authorization code to StarRepository.wechatLogin. On
 * success it shows a toast and posts null to mBindWechat as a completion signal. The returned
 * UserInfoModel is not used.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;

public class BindWechatViewModel extends BaseViewModel {

    public BindWechatViewModel(Application application, IViewController view) {
        super(application, view);
    }

    public MutableLiveData<BaseModel> mBindWechat = new MutableLiveData<>();

    public void bindWechat(String code) {
        mDisposable.add(StarRepository.getInstance().wechatLogin(code)
                .subscribeWith(new StarDisposableCallBack<UserInfoModel>() {
                    @Override
                    protected void onSafeSuccess(UserInfoModel result) {
                        HqToastUtils.showToast("绑定成功");
                        // postValue is used because the chain has no observeOn. The value is null,
                        // so observers react to the notification itself rather than to its
                        // content.
                        mBindWechat.postValue(null);
                    }
                }));
    }
}
