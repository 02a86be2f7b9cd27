/*
 * Converts room gift messages into the gift module's message type and runs a periodic tick that
 * calls a weakly held listener on the main thread. start schedules a task on the Rx computation
 * scheduler that first runs after 550 ms and then every 300 ms. Each tick only posts checkTask to
 * a main-looper Handler, and checkTask calls onTime if a listener is still reachable. stop cancels
 * the schedule. clearData removes pending Handler posts and drops the listener, so ticks do
 * nothing until setRoomTimerPeriodListener is called again.
 */
package com.quavatro.cyvozo.business.audio.room.manager;

import android.os.Handler;
import android.os.Looper;

import com.cyvozo.gift.util.PublicMessage;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.audio.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public final class RoomMsgTimerManager {

    private static final String TAG = "RoomMsgTimerManager";
    private static RoomMsgTimerManager instance;
    private WeakReference<RoomTimerPeriodListener> mRoomTimerPeriodListener;
    /**
     * Static and bound to the main looper, so it is shared by every instance, including those from
     * newInstance. clearData on any instance removes the pending posts of all of them.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while the periodic check is scheduled; start checks it so the task is never
     * scheduled twice.
     */
    private Subscription mGiftListCheckSubscription;

    // 检查礼物队列的频率
    private static final int CHECK_FREQENCY = 300;
    /**
     * Delay before the first tick, in milliseconds; CHECK_FREQENCY is the period between later
     * ticks.
     */
    private static final int CHECK_DELAY = 550;

    private RoomMsgTimerManager() {
    }

    /**
     * Returns the holder's instance. The JVM initializes SingletonHolder on first access, so only
     * one shared instance is ever created even though this check is unsynchronized.
     */
    public static RoomMsgTimerManager getInstance() {
        if (instance == null) {
            instance = SingletonHolder.INSTANCE;
        }
        return instance;
    }

    /**
     * Bypasses the singleton: the result has its own subscription and listener but shares the
     * static Handler.
     */
    public static RoomMsgTimerManager newInstance() {
        RoomMsgTimerManager roomMsgTimerManager = new RoomMsgTimerManager();
        return roomMsgTimerManager;
    }

    public void start() {
        if (mGiftListCheckSubscription == null) {
            mGiftListCheckSubscription = RxExecutors.Computation.schedulePeriodically(new GiftListCheckTimerTask(), CHECK_DELAY, CHECK_FREQENCY, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Does not cancel the periodic schedule. Ticks keep arriving but find no listener until a new
     * one is set.
     */
    public void clearData() {
        if (mHandler != null) {
            // 清空Handler
            mHandler.removeCallbacksAndMessages(null);
        }

        this.mRoomTimerPeriodListener = null;
    }

    public void stop() {
        if (mGiftListCheckSubscription != null) {
            mGiftListCheckSubscription.unsubscribe();
            mGiftListCheckSubscription = null;
        }
    }

    private static class SingletonHolder {
        private static final RoomMsgTimerManager INSTANCE = new RoomMsgTimerManager();
    }

    /**
     * 礼物队列检查timer
     */
    private class GiftListCheckTimerTask implements Runnable {
        @Override
        public void run() {
            // Hops from the computation thread to the main thread, so onTime runs on the main
            // looper.
            mHandler.post(checkTask);
        }
    }

    /**
     * 把房间礼物消息转换为礼物模块的消息，并设置是否为匹配礼物
     *
     * @param publicMessage
     * @param isMatch
     */
    public PublicMessage onGiftReceived(com.quavatro.cyvozo.business.audio.room.entity.PublicMessage publicMessage, boolean isMatch) {
        // Delegates to the one-argument overload and sets isMatchGift only when the conversion
        // produced a message.
        PublicMessage giftMsg = onGiftReceived(publicMessage);
        if (giftMsg != null) {
            giftMsg.isMatchGift = isMatch;
        }
        return giftMsg;
    }

    public PublicMessage onGiftReceived(com.quavatro.cyvozo.business.audio.room.entity.PublicMessage publicMessage) {
        if (publicMessage == null) {
            IKLog.i("RoomMsgTimerManager_GiftMessage_onGiftReceived", "msg = null");
            return null;
        }

        // A message without a gift model yields null; PublicMessageManager treats null as nothing
        // to deliver.
        if (publicMessage.gift == null) {
            return null;
        }

        ServerGiftModel serverGiftModel = publicMessage.gift;

        PublicMessage giftMsg = new PublicMessage();
        // type is copied from the room message here but overwritten at the end with the gift's own
        // type, so the result carries serverGiftModel.type.
        giftMsg.type = publicMessage.type;
        giftMsg.content = publicMessage.content;
        giftMsg.fromUser = publicMessage.fromUser;
        giftMsg.toUser = publicMessage.toUser;
        giftMsg.ec = publicMessage.ec;
        giftMsg.giftId = serverGiftModel.id;
        giftMsg.resId = serverGiftModel.res_id;
        giftMsg.seq = serverGiftModel.seq;
        giftMsg.giftName = serverGiftModel.name;
        giftMsg.giftGlod = serverGiftModel.gold;
        giftMsg.showState = serverGiftModel.show_state;
        // Requires serverGiftModel.sub_res to be non-null, since three fields are read from it
        // without a check.
        giftMsg.bundle = serverGiftModel.sub_res.bundle;
        giftMsg.bundle_effect_id = serverGiftModel.sub_res.bundle_effect_id;
        giftMsg.channel = serverGiftModel.sub_res.channel;
        giftMsg.gesture_switch = serverGiftModel.gesture_switch;
        giftMsg.gesture_resource = serverGiftModel.gesture_resource;
        giftMsg.spineHintModel = publicMessage.mSpineHintModel;
        giftMsg.no_clr_sc = serverGiftModel.no_clr_sc;
        giftMsg.type = serverGiftModel.type;

        return giftMsg;
    }

    /**
     * 房间Timer接口
     */
    public interface RoomTimerPeriodListener {
        void onTime();
    }

    public void setRoomTimerPeriodListener(RoomTimerPeriodListener roomTimerPeriodListener) {
        this.mRoomTimerPeriodListener = new WeakReference<>(roomTimerPeriodListener);
    }

    private boolean canNotifyRoomTimer() {
        return mRoomTimerPeriodListener != null && mRoomTimerPeriodListener.get() != null;
    }

    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (canNotifyRoomTimer()) {
                mRoomTimerPeriodListener.get().onTime();
            }
        }
    };


}
