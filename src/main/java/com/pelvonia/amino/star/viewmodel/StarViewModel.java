/*
 * Checks whether followed users have new messages and exposes the answer for a message dot. The
 * request is observed on the main thread, and the callback sets isShowMsgDot with setValue from
 * the response's newMsg flag.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.HomeFocusMsgModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rx.subscriptions.CompositeSubscription;

public class StarViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> isShowMsgDot = new MutableLiveData<>();

    private CompositeSubscription mSubscription = new CompositeSubscription();
    public StarViewModel(Application application, IViewController viewController) {
        super(application, viewController);
    }

    /**
     * Each success replaces isShowMsgDot. A failed request leaves the last value in place, since
     * no failure override is given.
     */
    public void getFollowUserMsg() {
        mDisposable.add(StarRepository.getInstance()
                .getFollowUserMsg()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<HomeFocusMsgModel>(){
                    @Override
                    protected void onSafeSuccess(HomeFocusMsgModel homeFocusMsgModel) {
                        isShowMsgDot.setValue(homeFocusMsgModel.newMsg);
                    }
                }));
    }
}
