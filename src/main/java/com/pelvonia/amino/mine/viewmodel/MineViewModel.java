/*
 * Feeds the "mine" page with profile and account data and runs the rewarded-video flow.
 * getUserInfo starts two independent requests whose results can arrive in either order.
 * getSpireVideo asks the server whether a video may be shown and sends the answer, by status, to
 * one of three outputs. getInspireVideoReward claims the reward, publishes it, then calls
 * getSpireVideo again to refresh that state. One-shot outcomes use SingleLiveEvent, while state
 * the page redraws from stays in MutableLiveData.
 */
package com.pelvonia.amino.mine.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent;
import com.pelvonia.amino.financial.model.UserAccountResultModel;
import com.pelvonia.amino.mine.model.DuibaLoginModel;
import com.pelvonia.amino.mine.model.InspireRewardModel;
import com.pelvonia.amino.mine.model.InspireVideoModel;
import com.pelvonia.amino.mine.model.ShowSpireVideoEvent;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarBaseModelCallBack;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.util.TrackPair;
import com.pelvonia.amino.util.TrackerUtility;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MineViewModel extends BaseViewModel {

    public MutableLiveData<UserInfoModel> userInfoModel = new MutableLiveData<>();
    public MutableLiveData<DuibaLoginModel> mDuibaLogin = new MutableLiveData<>();
    /**
     * Fires when status is 1 and carries activeCheck back unchanged.
     */
    public SingleLiveEvent<ShowSpireVideoEvent> showSpireVideoEvent = new SingleLiveEvent<>();
    /**
     * Fires when status is 0 and carries activeCheck together with the server's message.
     */
    public SingleLiveEvent<ShowSpireVideoEvent> showNoChanceEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<InspireRewardModel> showRewardEvent = new SingleLiveEvent<>();
    /**
     * Updated only when status is 2, so it can hold an older model after responses with other
     * statuses.
     */
    public MutableLiveData<InspireVideoModel> inspireVideoInfo = new MutableLiveData<>();


    public MutableLiveData<UserAccountResultModel> mUserAccountModel = new MutableLiveData<>();


    public MineViewModel(@NonNull Application application, @NonNull IViewController uiController) {
        super(application, uiController);
    }


    /**
     * userId goes only to the profile request; the account-data request takes no id.
     */
    public void getUserInfo(int userId) {
        mDisposable.add(StarRepository.getInstance().getUserInfo(userId)
                .subscribeWith(new StarDisposableCallBack<UserInfoModel>() {
                    @Override
                    protected void onSafeSuccess(UserInfoModel model) {
                        userInfoModel.postValue(model);
                    }

                }));

        // Runs as a separate subscription, so a failure of either request does not stop the other.
        mDisposable.add(StarRepository.getInstance()
                .getUserAccountData()
                .subscribeWith(new StarBaseModelCallBack<UserAccountResultModel>() {
                    @Override
                    protected void onSafeSuccess(UserAccountResultModel model) {
                        mUserAccountModel.postValue(model);
                    }

                }));


    }


    /**
     * activeCheck is passed through into the event. showToast only controls the toast for status
     * 2.
     */
    public void getSpireVideo(boolean activeCheck, boolean showToast) {
        mDisposable.add(StarRepository.getInstance()
                .getInspireVideo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<InspireVideoModel>() {
                    @Override
                    protected void onSafeSuccess(InspireVideoModel model) {
                        super.onSafeSuccess(model);
                        // For example, status 1 posts showSpireVideoEvent, 0 posts
                        // showNoChanceEvent with getMsg(), and 2 posts inspireVideoInfo. Any other
                        // status publishes nothing.
                        if (model.getStatus() == 1){
                            showSpireVideoEvent.postValue(new ShowSpireVideoEvent(activeCheck));
                        } else if (model.getStatus() == 0){
                            showNoChanceEvent.postValue(new ShowSpireVideoEvent(activeCheck,
                                    model.getMsg()));
                        } else if (model.getStatus() == 2) {
                            // Only callers passing showToast see the toast; inspireVideoInfo is
                            // posted either way.
                            if (showToast) {
                                MineViewModel.this.showToast("广告冷却中");
                            }
                            inspireVideoInfo.postValue(model);
                        }
                    }
                }));
    }

    public void getInspireVideoReward() {
        mDisposable.add(StarRepository.getInstance()
                .getInspireReward()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<InspireRewardModel>() {
                    @Override
                    protected void onSafeSuccess(InspireRewardModel model) {
                        super.onSafeSuccess(model);
                        showRewardEvent.postValue(model);
                        // Refreshes the video state once the reward is claimed. Passing false
                        // twice means the refresh shows no toast and any event it raises carries
                        // activeCheck false.
                        getSpireVideo(false, false);

                        // The IncentiveVideoAd event with AdSource 1 is recorded only after the
                        // server confirms the reward.
                        TrackerUtility.trackEventWithGIOAndUmeng("IncentiveVideoAd", new TrackPair<>("AdSource", 1));
                    }
                }));
    }


}
