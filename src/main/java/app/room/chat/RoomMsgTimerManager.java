/*
 * Runs a periodic tick delivered to one weakly held listener on the main thread, and converts gift
 * messages into GiftBannerModel objects for PublicMessageDispatcher. The tick is scheduled on the
 * Rx computation scheduler, whose task only posts tickRunnable to the main handler, so onTick runs
 * on the main looper. startTimer and stopTimer manage the single subscription; release clears
 * pending posts and the listener.
 */
package app.room.chat;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.business.room.entity.SubResModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.gift.GiftBannerModel;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

/**
 * Class RoomMsgTimerManager - 公屏定时器管理。
 * 周期性地在主线程回调监听器，并把礼物消息组装成礼物展示信息。
 */
public final class RoomMsgTimerManager {

    public interface TimerListener {
        void onTick();
    }

    public static RoomMsgTimerManager instance;

    public Subscription timerSubscription;

    public WeakReference<TimerListener> listenerRef;

    /**
     * Static and bound to the main looper, so it is shared by every instance; release clears
     * everything posted through it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasActiveListener()) {
                listenerRef.get().onTick();
            }
        }
    };

    /**
     * Copies the holder's eagerly built instance into the static field on first use.
     */
    public static RoomMsgTimerManager getInstance() {
        if (instance == null) {
            instance = RoomMsgTimerManager.SingletonHolder.getInstance();
        }
        return instance;
    }

    public final boolean hasActiveListener() {
        return listenerRef != null && listenerRef.get() != null;
    }

    /**
     * Drops pending tick posts and the listener but leaves the timer subscription running; later
     * ticks post runnables that find no listener and do nothing.
     */
    public void release() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        listenerRef = null;
    }

    /**
     * Returns null when msg or msg.gift is null; gift.sub_res must be non-null. type is first
     * copied from the message, then overwritten by the gift's type.
     */
    public GiftBannerModel buildGiftInfo(PublicMessage msg) {
        if (msg == null) {
            IKLog.i("RoomMsgTimerManager_GiftMessage_onGiftReceived", "msg = null", new Object[0]);
            return null;
        }

        ServerGiftModel gift = msg.gift;
        if (gift == null) return null;

        GiftBannerModel info = new GiftBannerModel();
        info.type = msg.type;
        info.content = msg.content;
        info.fromUser = msg.fromUser;
        info.toUser = msg.toUser;
        info.extraContent = msg.ec;
        info.giftId = gift.id;
        info.resId = gift.res_id;
        info.seq = gift.seq;
        info.name = gift.name;
        info.gold = gift.gold;
        info.showState = gift.show_state;

        SubResModel subRes = gift.sub_res;
        info.bundle = subRes.bundle;
        info.bundleEffectId = subRes.bundle_effect_id;
        info.channel = subRes.channel;

        info.gestureSwitch = gift.gesture_switch;
        info.gestureResource = gift.gesture_resource;
        info.spineHintModel = msg.mSpineHintModel;
        info.noClrSc = gift.no_clr_sc;
        info.type = gift.type;

        info.prefixResId = gift.prefix_res_id;
        info.suffixResId = gift.suffix_res_id;
        // Set only when both ids are positive: prefix 3 and suffix 5 give true, prefix 3 and
        // suffix 0 leave the default.
        if (info.prefixResId > 0 && info.suffixResId > 0) {
            info.hasPrefixAndSuffix = true;
        }

        return info;
    }

    /**
     * Same as buildGiftInfo, additionally setting visible on a non-null result.
     */
    public GiftBannerModel buildGiftInfoWithVisibility(PublicMessage msg, boolean visible) {
        GiftBannerModel model = buildGiftInfo(msg);
        if (model != null) {
            model.visible = visible;
        }
        return model;
    }

    public void setListener(TimerListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * Starts only if no subscription exists, so repeated calls keep one timer; the first tick
     * comes after 550 ms, then every 300 ms.
     */
    public void startTimer() {
        if (timerSubscription == null) {
            timerSubscription = RxExecutors.Computation.schedulePeriodically(
                    new PostTickRunnable(), 550, 300, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Clearing the field lets a later startTimer schedule a new timer.
     */
    public void stopTimer() {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    public RoomMsgTimerManager() {}

    public class PostTickRunnable implements Runnable {
        @Override
        public void run() {
            mainHandler.post(tickRunnable);
        }
    }

    public static class SingletonHolder {
        public static final RoomMsgTimerManager instance = new RoomMsgTimerManager();

        public static RoomMsgTimerManager getInstance() {
            return instance;
        }
    }
}
