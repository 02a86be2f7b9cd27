/*
 * Drives account closing. getLogoutCode fetches a LogoutCodeModel into mGetLogoutCode, and
 * closeAccount sends a reason id and publishes the BaseModel reply in mCloseAccount. Both requests
 * observe on the main thread, so the LiveData is set with setValue, and each disposable joins the
 * inherited mDisposable. Failures show the server message as a toast, except one error code that
 * getLogoutCode turns into data.
 */
package com.pelvonia.amino.mine.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.mine.model.LogoutCodeModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SettingLogoutViewModel extends BaseViewModel {

    public SettingLogoutViewModel(Application application, IViewController iViewController) {
        super(application, iViewController);
    }

    public MutableLiveData<LogoutCodeModel> mGetLogoutCode = new MutableLiveData<>();
    public MutableLiveData<BaseModel> mCloseAccount = new MutableLiveData<>();

    public void getLogoutCode() {
        mDisposable.add(StarRepository.getInstance().getLogoutCode().observeOn(AndroidSchedulers.mainThread()).subscribeWith(new StarDisposableCallBack<LogoutCodeModel>() {
            @Override
            protected void onSafeSuccess(LogoutCodeModel logoutCodeModel) {
                mGetLogoutCode.setValue(logoutCodeModel);
            }

            @Override
            protected void onSafeFailed(int errorCode, String errorMessage) {
                // Error code 2053 is not toasted. Instead, a fresh LogoutCodeModel with only its
                // error code set is published on the same LiveData as a real result, so the
                // observer must check the error code to tell the two apart.
                if (errorCode == 2053) {
                    LogoutCodeModel logoutCodeModel = new LogoutCodeModel();
                    logoutCodeModel.setErrorCode(errorCode);
                    mGetLogoutCode.setValue(logoutCodeModel);
                } else {
                    HqToastUtils.showToast(errorMessage);
                }

            }
        }));
    }

    public void closeAccount(int reasonId)  {
        mDisposable.add(StarRepository.getInstance().closeAccount(reasonId).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new StarDisposableCallBack<BaseModel>() {
            @Override
            protected void onSafeSuccess(BaseModel baseModel) {
                mCloseAccount.setValue(baseModel);

            }

            @Override
            protected void onSafeFailed(int errorCode, String errorMessage) {
                // A failed close only toasts the message, so mCloseAccount receives nothing and
                // observers see no change.
                HqToastUtils.showToast(errorMessage);
            }
        }));
    }
}
