/*
 * Fetches the unread-notification count from StarRepository and publishes it through the
 * mNotifyNum LiveData for observers to read.
 */
package com.pelvonia.amino.mainpage.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.mainpage.model.NotifyNumModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;

public class MainPageViewModel extends BaseViewModel {

    /**
     * Holds the latest count and stays empty until the first successful fetch.
     */
    public MutableLiveData<NotifyNumModel> mNotifyNum = new MutableLiveData<>();

    public MainPageViewModel(Application application, IViewController controller) {
        super(application, controller);
    }

    /**
     * 获取未读消息数
     */
    public void getNotifyNum() {
        // The subscription is kept in mDisposable so it can be disposed with the view model's
        // other subscriptions; postValue lets the callback deliver the result from a thread other
        // than the main one.
        mDisposable.add(StarRepository.getInstance().getNotifyNum()
                .subscribeWith(new StarDisposableCallBack<NotifyNumModel>() {
                    @Override
                    protected void onSafeSuccess(NotifyNumModel result) {
                        mNotifyNum.postValue(result);
                    }
                }));
    }

}
