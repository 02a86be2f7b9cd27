/*
 * Pages through a star's online users with a cursor. getStarOnlineUsers stores the star id, resets
 * the cursor to 0 and sets isRefresh. loadMore keeps both and asks for the next page, so it must
 * follow at least one getStarOnlineUsers call, or it queries with starId 0.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.StarOnlineModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class StarOnlineViewModel extends BaseViewModel {
    public MutableLiveData<StarOnlineModel> mStarOnlineModel = new MutableLiveData<>();
    private boolean isRefresh;
    /**
     * Cursor for the next request, taken from paging.before of the last successful response.
     */
    private int after = 0;
    private int starId;

    public StarOnlineViewModel(Application application, IViewController viewController) {
        super(application, viewController);
    }

    public void getStarOnlineUsers(int starId) {
        this.starId = starId;
        isRefresh = true;
        after = 0;
        getOnlines();
    }

    public void loadMore() {
        isRefresh = false;
        getOnlines();
    }

    /**
     * Reports whether the latest request started from the cursor reset (true) or continued from
     * the stored cursor (false).
     */
    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * Requests 20 users per page from the current cursor.
     */
    private void getOnlines() {
        mDisposable.add(StarRepository.getInstance()
                .getStarOnlineUsers(starId, after, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<StarOnlineModel>() {
                    @Override
                    protected void onSafeSuccess(StarOnlineModel starOnlineModel) {
                        after = starOnlineModel.paging.before;
                        mStarOnlineModel.setValue(starOnlineModel);
                    }
                }));
    }

}
