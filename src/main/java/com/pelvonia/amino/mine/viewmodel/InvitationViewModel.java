/*
 * Submits an invitation code and checks whether the account has a bound phone. Both requests
 * switch to the main thread before their callbacks run, so results are published with setValue
 * rather than postValue. A failed code submission with code 205201 becomes a model that carries
 * the error. The screen then handles it through the same mInvitationCode observer as a success.
 */
package com.pelvonia.amino.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.mine.model.AnswerCardModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.starOutsideModel.GetAccountInfoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class InvitationViewModel extends BaseViewModel {

    /**
     * True only when the account info reports phone == 1. It is false for any other value and
     * after a failed request.
     */
    public MutableLiveData<Boolean> mIsBindPhone = new MutableLiveData<>();
    public MutableLiveData<AnswerCardModel> mInvitationCode = new MutableLiveData<>();

    public InvitationViewModel(@NonNull Application application, @NonNull IViewController uiController) {
        super(application, uiController);
    }


    /**
     * 填写邀请码
     */
    public void invitationCode(String invitationCode, String platform_name, String platform_nick) {
        // observeOn(mainThread) is required here because the callbacks use setValue, which
        // LiveData only allows on the main thread.
        mDisposable.add(StarRepository.getInstance().invitationCode(invitationCode, platform_name, platform_nick)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<AnswerCardModel>() {
                    @Override
                    protected void onSafeSuccess(AnswerCardModel model) {
                        mInvitationCode.setValue(model);
                    }

                    @Override
                    protected void onSafeFailed(int dm_error, String error_msg) {
                        // For 205201 the screen gets a new model with only dm_error and error_msg
                        // filled in, so observers must check dm_error before reading other fields.
                        // Any other code gets the default failure handling and leaves
                        // mInvitationCode unchanged.
                        if (dm_error == 205201){
                            AnswerCardModel answerCardModel = new AnswerCardModel();
                            answerCardModel.dm_error = dm_error;
                            answerCardModel.error_msg = error_msg;
                            mInvitationCode.setValue(answerCardModel);
                        } else {
                            super.onSafeFailed(dm_error, error_msg);
                        }

                    }
                }));
    }

    /**
     * 获取手机绑定状态
     */
    public void isBindPhone(){
        mDisposable.add(StarRepository.getInstance()
                .getAccountInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<GetAccountInfoModel>() {
                    @Override
                    protected void onSafeSuccess(GetAccountInfoModel model) {
                        mIsBindPhone.setValue(model.getPhone() == 1);
                    }

                    @Override
                    protected void onSafeFailed(int error_code, String error_msg) {
                        super.onSafeFailed(error_code, error_msg);
                        // Publishes false after the default failure handling, so the screen still
                        // gets a definite answer.
                        mIsBindPhone.setValue(false);
                    }
                }));
    }


}
