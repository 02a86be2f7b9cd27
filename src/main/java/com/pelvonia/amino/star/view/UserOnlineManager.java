/*
 * Keeps the current user marked online in a star by sending an online request for that star at
 * once and then every 60 seconds on the main looper. setUserOnline starts the loop or moves it to
 * a new star. stopRun ends the loop and forgets the star, so the next setUserOnline sends again.
 */
package com.pelvonia.amino.star.view;

import android.os.Handler;
import android.os.Looper;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarEmptyDisposableCallBack;

/**
 * 描述:  用户在进入星球的时候，更新当前状态，我们需要一直保持是在线状态，
 * 离开的时候，我们需要停止请求，
 */
public class UserOnlineManager {


    private static UserOnlineManager sInstance;

    public static UserOnlineManager instance() {
        if (sInstance == null) {
            synchronized (UserOnlineManager.class) {
                if (sInstance == null) {
                    sInstance = new UserOnlineManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * -1 means no star, and stopRun restores it.
     */
    private int currentStarid = -1;

    private UserOnlineManager() {
    }

    public void setUserOnline(int currentStarId) {
        // When the uid is 0, nothing is sent and no loop starts.
        if (UserManager.ins().getUid() == 0) {
            return;
        }
        if (currentStarId == this.currentStarid) {  //同个星球内页面切换，直接返回
            return;
        }
        this.currentStarid = currentStarId;
        sendOnline();
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());


    private Runnable runnable = () -> sendOnline();
    private StarEmptyDisposableCallBack callBack;

    //每隔一分钟请求一次
    private void sendOnline() {
        callBack = new StarEmptyDisposableCallBack();
        // Removing the pending runnable first keeps at most one scheduled repeat, even when a new
        // star restarts the loop mid-interval.
        mHandler.removeCallbacks(runnable);
        StarRepository.getInstance().starOnline(currentStarid).subscribe(callBack);
        mHandler.postDelayed(runnable, 60 * 1000);
    }

    public void stopRun() {
        currentStarid = -1;
        // Only the callback reference and the scheduled repeat are dropped here.
        callBack = null;
        mHandler.removeCallbacks(runnable);
    }
}
