/*
 * Drives a star's answer screen: the ranking, joining the star, whether the user may ask a
 * question, and the question reward. getInsideRanking must run first, because it stores the star
 * id in mStartId. joinStar, getQuestionList, getQuestionReward and the refresh event all reuse
 * that id, and until it is set it is 0. Each request sends the uid and the star id to
 * StarRepository and publishes its result to one LiveData. A RefreshAnswerRinkEvent reloads the
 * ranking for the stored star.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.event.RefreshAnswerRinkEvent;
import com.pelvonia.amino.star.model.AnswerRewardModel;
import com.pelvonia.amino.star.model.InsideAnswerModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerStandViewModel extends BaseViewModel {

    public MutableLiveData<InsideAnswerModel> getInsideAnswer = new MutableLiveData<>();
    public MutableLiveData<BaseModel> joinStar = new MutableLiveData<>();
    public MutableLiveData<BaseModel> isCanQuestion = new MutableLiveData<>();
    public MutableLiveData<AnswerRewardModel> rewardModel = new MutableLiveData<>();

    private int mStartId;//星球id
    /**
     * Read once, when the view model is created, so every request sends the uid of the user who
     * was logged in at that moment.
     */
    private int uid = UserManager.ins().getUid();

    public AnswerStandViewModel(Application application, IViewController view) {
        super(application, view);
        // Paired with removeEventListener in onCleared, so refreshEvent is reachable only while
        // the view model is alive.
        registerEventListener();
    }

    public void getInsideRanking(int starId) {
        this.mStartId = starId;
        mDisposable.add(
                StarRepository.getInstance().getInsideRanking(starId, uid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new StarDisposableCallBack<InsideAnswerModel>() {
                            @Override
                            protected void onSafeSuccess(InsideAnswerModel result) {
                                getInsideAnswer.setValue(result);
                            }
                        }));
    }

    /**
     * 加入星球
     */
    public void joinStar() {
        mDisposable.add(
                StarRepository.getInstance().joinStar(uid, mStartId)
                        .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                            @Override
                            protected void onSafeSuccess(BaseModel result) {
                                // This chain has no observeOn, so the callback may run off the
                                // main thread. postValue may be called from any thread, whereas
                                // setValue, used by the other requests, must be called on the main
                                // thread.
                                joinStar.postValue(result);
                            }
                        }));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        removeEventListener();
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshAnswerRinkEvent event) {
        // Reuses the id saved by the last getInsideRanking call. The new ranking arrives through
        // getInsideAnswer, just like a normal load.
        getInsideRanking(mStartId);
    }

    public void getQuestionList() {
        mDisposable.add(
                StarRepository.getInstance().getQuestionList(uid, mStartId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                            @Override
                            protected void onSafeSuccess(BaseModel result) {
                                // The whole BaseModel is passed on unchanged; none of its fields
                                // is checked here.
                                isCanQuestion.setValue(result);
                            }
                        }));
    }

    public void getQuestionReward() {
        mDisposable.add(
                StarRepository.getInstance().getQuestionReward(uid, mStartId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new StarDisposableCallBack<AnswerRewardModel>() {
                            @Override
                            protected void onSafeSuccess(AnswerRewardModel result) {
                                rewardModel.setValue(result);
                            }
                        })
        );
    }
}
