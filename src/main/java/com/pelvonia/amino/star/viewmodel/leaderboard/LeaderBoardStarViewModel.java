/*
 * Loads the star leaderboard on each GetLeaderboard call and publishes it in Leaderboard. The
 * result is observed on the main thread, which lets the callback use setValue; a failure gets only
 * StarDisposableCallBack's own handling and leaves Leaderboard unchanged.
 */
package com.pelvonia.amino.star.viewmodel.leaderboard;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.starOutsideModel.LeaderboardModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

/*
 * @Description P的列表
 **/
public class LeaderBoardStarViewModel extends BaseViewModel {
    /**
     * Each successful load replaces the previous value.
     */
    public MutableLiveData<LeaderboardModel> Leaderboard = new MutableLiveData<>();

    public LeaderBoardStarViewModel(Application application, IViewController controller) {
        super(application, controller);
    }

    public void GetLeaderboard() {
        mDisposable.add(
                StarRepository.getInstance()
                        .leaderboardStar()
                        .observeOn(AndroidSchedulers.mainThread()) //在主线程中处理结果
                        .subscribeWith(new StarDisposableCallBack<LeaderboardModel>() {
                            @Override
                            protected void onSafeSuccess(LeaderboardModel data) {
                                Leaderboard.setValue(data);
                            }
                        })
        );
    }
}
