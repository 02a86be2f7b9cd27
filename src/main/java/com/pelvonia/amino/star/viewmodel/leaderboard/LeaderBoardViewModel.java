/*
 * Loads user leaderboards and publishes every result into the single leaderboard LiveData.
 * GetLeaderboard builds the request from a type through StarRepository, while
 * requestLeaderListData accepts any prepared request, so callers pick which list is shown. Both
 * observe on the main thread and use setValue; since they share one LiveData, the reply that
 * arrives last is what observers see.
 */
package com.pelvonia.amino.star.viewmodel.leaderboard;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.BaseResponse;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.starOutsideModel.LeaderUserModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LeaderBoardViewModel extends BaseViewModel {
    public MutableLiveData<LeaderUserModel> leaderboard = new MutableLiveData<>();

    public LeaderBoardViewModel(Application application, IViewController controller) {
        super(application, controller);
    }

    /**
     * A failure here gets only the base callback handling, without the toast that
     * requestLeaderListData adds.
     */
    public void GetLeaderboard(int type) {
        mDisposable.add(
                StarRepository.getInstance()
                        .activeLeaderboard(type)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new StarDisposableCallBack<LeaderUserModel>() {
                            @Override
                            protected void onSafeSuccess(LeaderUserModel data) {
                                leaderboard.setValue(data);
                            }
                        })
        );
    }

    /**
     * 通过传入不同的single请求不同的列表
     */
    public void requestLeaderListData(Single<BaseResponse<LeaderUserModel>> single) {
        // Each call adds a new subscription to mDisposable, so overlapping calls can both write
        // leaderboard, in the order their replies arrive.
        mDisposable.add(
                single.observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new StarDisposableCallBack<LeaderUserModel>() {
                            @Override
                            protected void onSafeSuccess(LeaderUserModel data) {
                                super.onSafeSuccess(data);
                                leaderboard.setValue(data);
                            }

                            @Override
                            protected void onSafeFailed(int failCode, String errorMessage) {
                                super.onSafeFailed(failCode, errorMessage);
                                // Shows the server's error message to the user after the base
                                // handling has run.
                                HqToastUtils.showToast(errorMessage);
                            }
                        })
        );
    }
}
