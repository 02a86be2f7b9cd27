/*
 * Queues incoming gift messages and hands them, one per tick, to a full-screen presenter and a
 * continue-gift presenter. Gift events arrive on the main thread through EventBus, are dropped
 * unless their live id matches the current room, and are then sorted by the gift resource's aid
 * into one of the two presenters. Adding a message starts a 300 ms timer whose ticks run the check
 * on the main looper, giving full-screen messages priority over continue-gift ones. Once both
 * queues are empty, the timer is stopped three minutes later unless new work arrives. Presenters
 * must be bound and onCreate or onResume called before gifts arrive; onPause and onDestroy
 * unregister and stop everything.
 */
package com.cyvozo.gift.protocol;

import android.os.Handler;
import android.os.Looper;

import com.cyvozo.gift.continuegift.ContinueGiftPresenter;
import com.cyvozo.gift.fullscreen.FullScreenGiftContainerP;
import com.cyvozo.gift.protocol.event.BlockEvent;
import com.cyvozo.gift.protocol.event.GiftEvent;
import com.cyvozo.gift.resource.GiftResourceManager;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.cyvozo.gift.util.DeprecatedStringUtils;
import com.cyvozo.gift.util.PublicMessage;
import com.pelvonia.amino.base.utils.concurrent.timer.Timer;
import com.pelvonia.amino.base.utils.concurrent.timer.TimerTask;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 商业化队列管理器
 */
public class CommercialQueueManager {
    public static final String TAG = "CommercialQueueManager";
    private static final String LOG_TAG = "GiftMessage_CommercialQueueManager";

    /**
     * Posted with a delay once both queues drain; startTimer removes it, so a message arriving in
     * the meantime cancels the pending shutdown.
     */
    private Runnable endTimer = new Runnable() {
        @Override
        public void run() {
            endTimer();
        }
    };

    /**
     * Bound to the main looper, so checkTask and endTimer always run on the main thread through
     * it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Null means no timer is scheduled; startTimer creates one only when this is null, so at most
     * one timer runs.
     */
    private Timer mTimer;
    private final static int CHECK_FREQENCY = 300;  //检测频率
    /**
     * 3 * 60 * 1000 = 180000 ms, how long the timer keeps ticking after the queues become empty.
     */
    private final static int TIMER_END_DELAY = 3 * 60 * 1000; //检测结束延时
    /**
     * Preference switch, true by default, that decides whether full-screen effect gifts are queued
     * at all.
     */
    private PreferenceStore.BooleanStore giftSwitchStore = PreferenceStore.ofBoolean("sp_key_gift_switch", true);

    private ContinueGiftPresenter mContinueGiftPresenter;
    private FullScreenGiftContainerP mFullScreenGiftContainerP;
    private String mLiveId;

    public void setCurrentRoomLiveId(String liveId) {
        this.mLiveId = liveId;
    }


    /**
     * The pending endTimer is removed first, so an idle shutdown scheduled earlier cannot stop a
     * timer that has just been given work; the first tick comes after 300 ms and then every 300
     * ms.
     */
    private void startTimer() {
        HANDLER.removeCallbacks(endTimer);
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new GiftListCheckTimerTask(), CHECK_FREQENCY, CHECK_FREQENCY);
        }
    }

    private void endTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * The timer starts only when at least one bound presenter holds messages.
     */
    private void startTimerIfNeeded() {
        if (isQueueNotEmpty()) {
            startTimer();
        }
    }

    public void bindContinueGiftPresenter(ContinueGiftPresenter continueGiftPresenter) {
        mContinueGiftPresenter = continueGiftPresenter;
    }

    public void bindFullScreenGiftPresenter(FullScreenGiftContainerP fullScreenGiftPresenter) {
        mFullScreenGiftContainerP = fullScreenGiftPresenter;
    }

    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Records whether a full-screen message was consumed this tick; if so, the
            // continue-gift queue waits for a later tick.
            boolean flag = false;
            // While a full-screen effect plays in clear-screen mode, the tick returns early:
            // nothing is consumed and no shutdown is scheduled.
            if (mFullScreenGiftContainerP != null) {
                if (mFullScreenGiftContainerP.isPlaying()) {
                    if (mFullScreenGiftContainerP.isClearScreen()) {
                        return;
                    }
                }
            }
            if (mFullScreenGiftContainerP != null) {
                // The next full-screen message is taken only when none is playing, so full-screen
                // effects play one after another.
                if (!mFullScreenGiftContainerP.isEmpty()
                        && !mFullScreenGiftContainerP.isPlaying()) {
                    IKLog.i(LOG_TAG, "checkTask   consumeMsg ");
                    mFullScreenGiftContainerP.consumeMsg();
                    flag = true;
                }
            }

            // Example: both queues hold messages and nothing plays. Tick 1 consumes the
            // full-screen message; on tick 2 it is playing, so the continue-gift message is
            // consumed.
            if (!flag) {
                if (mContinueGiftPresenter != null) {
                    if (!mContinueGiftPresenter.isEmpty()) {
                        IKLog.i(LOG_TAG, "checkTask consumerContinueGiftMsg  tag = " + mContinueGiftPresenter.getTag());
                        mContinueGiftPresenter.consumerContinueGiftMsg(mContinueGiftPresenter.getTag());
                    }
                }
            }

            // Every idle tick posts another delayed endTimer; startTimer removes all of them when
            // new work arrives.
            if (!isQueueNotEmpty()) {
                HANDLER.postDelayed(endTimer, TIMER_END_DELAY);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlockEvent blockEvent) {
        // A block event drops every queued message from that uid in both presenters.
        cleanAllRoomGifts(blockEvent.uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftEvent event) {
        if (event == null) {
            return;
        }
        IKLog.i(LOG_TAG, "receive GiftEvent");

        final PublicMessage msg = event.giftMessage;
        final String liveId = event.liveId;
        onReceiveGift(liveId, msg);
    }

    public void onReceiveGift(String liveId, final PublicMessage msg) {
        if (msg != null) {
            // A non-blank live id must equal the current room's id; a blank or null one passes.
            // Example: with mLiveId unset, an event for any non-blank room is dropped.
            if (!DeprecatedStringUtils.isEmptyOrBlankOrNullStr(liveId) && (mLiveId == null || !mLiveId.equals(liveId))) {
                IKLog.i(LOG_TAG, "Gift event is Illegal");
                return;
            }
            IKLog.i(LOG_TAG, "onEventMainThread_GiftEvent resID = " + msg.resId);
            // Routing waits for the resource model to be emitted; only then is the message sorted
            // by aid.
            GiftResourceManager.getInstance().getGiftResourceModelObs(msg.resId).
                    doOnNext(new Action1<GiftResourceModel>() {
                        @Override
                        public void call(GiftResourceModel resourceModel) {
                            // 0: shown everywhere
                            if (msg.showState == 0) {
                                IKLog.i(LOG_TAG, "GiftEvent ALL_SHOW");
                                // Messages with any other showState are ignored.
                                onReceiveGift(msg, resourceModel);
                            }
                        }
                    }).subscribe(new DefaultSubscriber("Commercial queue manager --> onGiftReceived"));
        } else {
            IKLog.i(LOG_TAG, "Gift event is Illegal");
        }
    }

    private void addSpineMsg(PublicMessage msg) {
        if (mFullScreenGiftContainerP != null) {
            // If no presenter is bound, the message is silently dropped and no timer starts.
            mFullScreenGiftContainerP.offerEnterMsg(msg);
            IKLog.i(LOG_TAG, "addSpineMsg Done");
            startTimerIfNeeded();
        }
    }

    private void addContinueGiftMsg(final PublicMessage msg) {
        if (mContinueGiftPresenter != null) {
            mContinueGiftPresenter.offerContinueGiftMsg(msg);
            IKLog.i(LOG_TAG, "addContinueGiftMsg Done");
            // The timer check comes after the offer, so isQueueNotEmpty already sees the new
            // message.
            startTimerIfNeeded();
        }
    }

    private void addFullScreenGiftMsg(final PublicMessage msg) {
        if (mFullScreenGiftContainerP != null) {
            mFullScreenGiftContainerP.offerFullScreenMsg(msg);
            IKLog.i(LOG_TAG, "addFullScreenGiftMsg Done");
            startTimerIfNeeded();
        }
    }

    private void onReceiveGift(final PublicMessage msg, GiftResourceModel resourceModel) {
        if (msg != null && resourceModel != null) {
            IKLog.i(LOG_TAG, "onReceiveGift giftResourceModel.aid = " + resourceModel.aid);
            // The aid selects the queue: 5, 8, 201 and 251 go to continue gifts, 103 goes to the
            // full-screen enter queue, the full-screen group follows below, and 255 and any other
            // value are ignored.
            switch (resourceModel.aid) {
                case 5:
                case 8:
                    IKLog.i(LOG_TAG, "onReceiveGift_addContinueGiftMsg");
                    addContinueGiftMsg(msg);
                    break;
                case 103:
                    IKLog.i(LOG_TAG, "onReceiveGift_addSpineMsg");
                    addSpineMsg(msg);
                    break;
                case 26:
                case 27:
                case 28:
                case 101:
                case 106:
                    // The full-screen group is logged either way but is queued only while the gift
                    // switch is on.
                    IKLog.i(LOG_TAG, "onReceiveGift_addFullScreenGiftMsg" + (giftSwitchStore.get() ? " with effect" : ""));
                    if (giftSwitchStore.get()) {
                        addFullScreenGiftMsg(msg);
                    }
                    break;
                case 201:
                case 251:
                    IKLog.i(LOG_TAG, "onReceiveGift_addContinueGiftMsg");
                    addContinueGiftMsg(msg);
                    break;
                case 255:
                default:
                    break;
            }
        } else {
            IKLog.i(LOG_TAG, "onReceiveGift param Illegal");
        }
    }

    /**
     * Unbound presenters count as empty, so the result is true only if a bound presenter holds
     * messages.
     */
    private boolean isQueueNotEmpty() {
        if ((mFullScreenGiftContainerP == null || mFullScreenGiftContainerP.isEmpty())
                && (mContinueGiftPresenter == null || mContinueGiftPresenter.isEmpty())) {
            return false;
        } else {
            return true;
        }
    }

    private void cleanAllRoomGifts(int uid) {
        if (mFullScreenGiftContainerP != null) {
            mFullScreenGiftContainerP.cleanListByUid(uid);
        }
        if (mContinueGiftPresenter != null) {
            mContinueGiftPresenter.cleanGiftMsgByUid(uid);
        }
    }

    private class GiftListCheckTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's own thread and only posts checkTask, so all queue work happens
            // on the main thread.
            HANDLER.post(checkTask);
        }
    }

    /**
     * Unregisters, cancels the timer and removes pending endTimer posts; of the two presenters,
     * only the full-screen one is released here.
     */
    private void release() {
        EventBus.getDefault().unregister(this);
        this.endTimer();

        HANDLER.removeCallbacks(endTimer);

        if (mFullScreenGiftContainerP != null) {
            mFullScreenGiftContainerP.release();
        }
    }

    public void onCreate() {
        // Registration is guarded because EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onPause() {
        // Pausing releases fully; onResume must register again, and the timer restarts only when
        // the next message is added.
        release();
    }

    public void onDestroy() {
        release();
    }

}
