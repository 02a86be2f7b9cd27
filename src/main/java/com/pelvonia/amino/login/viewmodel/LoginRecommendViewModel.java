/*
 * Fetches a page of login recommendations and submits joined stars through StarRepository,
 * publishing each successful response on a public LiveData field that the view observes. Both
 * requests have the same shape: the Rx chain is observed on the main thread so setValue may be
 * called, subscribed with a StarDisposableCallBack, and the resulting disposable is added to
 * mDisposable from BaseViewModel.
 */
package com.pelvonia.amino.login.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.login.model.LoginRecommendModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class LoginRecommendViewModel extends BaseViewModel {
    public MutableLiveData<LoginRecommendModel> mLoginRecommend = new MutableLiveData<>();
    public MutableLiveData<BaseModel> mJoinStars = new MutableLiveData<>();

    public LoginRecommendViewModel(Application application, IViewController controller) {
        super(application, controller);
    }

    /**
     * offset and limit go to the repository unchanged. Only success is handled here, so a failed
     * call posts nothing to mLoginRecommend.
     */
    public void LoginRecommend(int offset,int limit){
        mDisposable.add(StarRepository.getInstance().loginRecommend(offset,limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<LoginRecommendModel>() {
                    @Override
                    protected void onSafeSuccess(LoginRecommendModel loginRecommendModel) {
                        mLoginRecommend.setValue(loginRecommendModel);
                    }
                }));
    }

    /**
     * starsId is a raw List passed straight to the repository together with type; success posts
     * the response model to mJoinStars.
     */
    public void joinStars(List starsId,int type){
        mDisposable.add(StarRepository.getInstance().joinStars(starsId,type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel baseModel) {
                        mJoinStars.setValue(baseModel);
                    }
                }));
    }
}
