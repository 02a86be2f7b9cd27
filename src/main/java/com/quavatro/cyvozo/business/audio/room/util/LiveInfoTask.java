/*
 * Fetches a live room's info by room id and hands it to a listener, retrying on failure or
 * incomplete data. execute starts the first request. The shared callback either reports a result
 * that has live and creator set, or posts the retry runnable on the supplied Handler one second
 * later. The runnable repeats the request until its count reaches three.
 */
package com.quavatro.cyvozo.business.audio.room.util;

import android.os.Handler;

import com.quavatro.cyvozo.business.audio.room.LiveNetManager;
import com.quavatro.cyvozo.business.audio.room.entity.live.LiveResultModel;
import com.quavatro.cyvozo.business.audio.room.interfaces.ModelGottenListener;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

public class LiveInfoTask {

    private ModelGottenListener<LiveResultModel> mModelGottenListener;
    private Handler mHandler;
    private static final int RETRY_MAX = 3;
    private static final int RETRY_SPACE = 1000;
    private String mRoomId;

    public LiveInfoTask(ModelGottenListener<LiveResultModel> listener, Handler handler) {
        mModelGottenListener = listener;
        mHandler = handler;
    }

    public void execute(Object... args) {
        // args[0] must be the room id as a String; any other type fails with a ClassCastException.
        mRoomId = (String) args[0];
        LiveNetManager.getLiveInfo(liveInfoListener, mRoomId).subscribe();
    }

    //重新获取直播间信息
    private Runnable liveInfoRetryTask = new Runnable() {
        // The count belongs to this runnable for the task's whole lifetime, so the three-retry
        // budget covers every execute call on the same task.
        int mRetryCount = 0;

        @Override
        public void run() {
            if (mRetryCount >= RETRY_MAX) {
                // Ends the cycle by making no new request; removeCallbacks also clears any other
                // queued copy of this runnable.
                mHandler.removeCallbacks(liveInfoRetryTask);
                return;
            }
            mRetryCount++;
            LiveNetManager.getLiveInfo(liveInfoListener, mRoomId).subscribe(new DefaultSubscriber("getLiveInfo error."));
        }
    };


    private NetworkCallback<RspInkeDefault<LiveResultModel>> liveInfoListener = new NetworkCallback<RspInkeDefault<LiveResultModel>>() {

        @Override
        public void onSuccess(RspInkeDefault<LiveResultModel> netModel) {
            LiveResultModel liveResultModel = netModel.getResultEntity();
            if (liveResultModel == null) {
                mHandler.postDelayed(liveInfoRetryTask, RETRY_SPACE);
                return;
            }

            // A result without live or creator is treated like a null result and retried the same
            // way.
            if (liveResultModel.live == null || liveResultModel.live.creator == null) {
                //异常
                mHandler.postDelayed(liveInfoRetryTask, RETRY_SPACE);
                return;
            }
            if (mHandler != null) {
                // Cancels a retry still queued from an earlier failure, so a good result is not
                // followed by another request.
                mHandler.removeCallbacks(liveInfoRetryTask);
            }
            if (mModelGottenListener != null) {
                mModelGottenListener.onModelGotten(liveResultModel);
            }
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            if (mHandler != null) {
                mHandler.postDelayed(liveInfoRetryTask, RETRY_SPACE);
            }
        }

    };
}
