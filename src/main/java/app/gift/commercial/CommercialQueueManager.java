/*
 * Receives gift events from EventBus and looks up each gift's resource through GiftRepository. It
 * then routes the gift by the resource's aid to the full-screen presenter (its full-screen queue
 * or its enter-effect path) or to the continue-gift presenter. Both presenters are injected by
 * setters and shared with the main-thread poll: each enqueue can start a RepeatingTimer whose
 * PollTask posts checkRunnable to the main looper, which consumes from one queue per tick. Lucky
 * gifts take a two-stage lookup, prefix resource then banner resource, and may queue a prepose
 * copy ahead of the main one. tearDown undoes the registration, the polling and any pending idle
 * stop.
 */
package app.gift.commercial;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import app.base.timer.RepeatingTimer;
import app.base.timer.ScheduledTask;
import app.gift.FileUtils;
import app.gift.GiftBannerModel;
import app.gift.GiftBannerModelCopier;
import app.gift.animation.FullScreenGiftContainer2;
import app.gift.continuegift.ContinueGiftPresenter;
import app.gift.data.ResourceRef;
import app.gift.data.ValueHolder;
import app.gift.repository.GiftRepository;
import app.spine.download.SpineResourceDownloadManager;
import app.util2.CodecUtils;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

import spine.gift.extra.BaseGiftExtraModel;

import java.io.File;

/**
 * 商业队列管理类
 * 负责管理 连送礼物播放, 全屏礼物播放, Spine动画礼物播放等播放队列,
 * 并处理礼物消息的接收与分发
 * <p>
 * 队列间的调度时序：
 * <p>
 * 1. 礼物消息到达之后，按 aid 分发到全屏礼物队列、Spine动画队列或连送礼物队列；
 * <p>
 * 2. 入队之后如果有待播放的礼物，则启动轮询（300ms一次）；
 * <p>
 * 3. 轮询的时候 如果 有全屏礼物需要显示且当前没有在播放，则消费全屏礼物队列，
 * 否则 消费连送礼物队列；
 * <p>
 * 4. 当所有队列均为空时，三分钟后停止轮询。
 */
public class CommercialQueueManager {

    private static final String LOG_TAG = "GiftMessage_CommercialQueueManager";
    private static final String LUCKY_GIFT_TAG = "LuckyGiftTag";

    /**
     * Static, so every instance shares one main-looper Handler; all queue consumption and the idle
     * stop run through it on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RepeatingTimer pollTimer;
    private String queueTag;

    private FullScreenGiftContainer2 fullScreenPresenter;
    private ContinueGiftPresenter continueGiftQueue;

    /**
     * Persisted switch, read on every full-screen dispatch; it defaults to true, so full-screen
     * gifts are shown until the key is stored as false.
     */
    PreferenceStore.BooleanStore giftSwitch = PreferenceStore.ofBoolean("sp_key_gift_switch", true);

    /**
     * 停止轮询（队列空闲三分钟后触发）
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Only the timer is dropped; the queues keep their contents, and the next enqueue
            // builds a new timer through startPollTimer.
            cancelPollTimer();
        }
    };

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            /**
             * 如果此时全屏礼物播放中，并且此时媒体文件允许播放，那么不再继续播放后续的礼物
             */
            if (fullScreenPresenter != null && fullScreenPresenter.isPlaying() && fullScreenPresenter.canPlay()) {
                // Returning here also skips the idle check below, so no stop is scheduled while a
                // full-screen gift is playing.
                return;
            }
            // 优先消费全屏礼物动画，在全屏礼物动画播放中消费continue队列礼物
            if (fullScreenPresenter != null && !fullScreenPresenter.isQueueEmpty() && !fullScreenPresenter.isPlaying()) {
                IKLog.i(LOG_TAG, "checkTask   consumeMsg ");
                fullScreenPresenter.consumeNextGift();
            } else {
                if (continueGiftQueue != null && !continueGiftQueue.isQueuesEmpty()) {
                    IKLog.i(LOG_TAG, "checkTask consumerContinueGiftMsg  tag = " + continueGiftQueue.getLoopType());
                    // Passes the presenter's own current loop type back to it, so the flush
                    // targets whichever loop it reports at this tick.
                    continueGiftQueue.flush(continueGiftQueue.getLoopType());
                }
            }
            if (!hasPendingGifts()) {
                // Each idle tick posts another three-minute stop (180000 ms). startPollTimer
                // removes all of them when a new gift arrives, and cancelPollTimer does nothing if
                // it runs again after the timer is gone.
                mainHandler.postDelayed(pollRunnable, 180000L);
            }
        }
    };


    /**
     * Drops the gift without notice when no continue presenter has been set; otherwise polling
     * starts only if some queue is non-empty after the add.
     */
    private void addContinueGift(GiftBannerModel gift) {
        if (continueGiftQueue == null) {
            return;
        }
        continueGiftQueue.addMessage(gift);
        IKLog.i(LOG_TAG, "addContinueGiftMsg Done");
        startPollIfNeeded();
    }

    private void addFullScreenGift(GiftBannerModel gift) {
        if (fullScreenPresenter == null) {
            return;
        }
        fullScreenPresenter.offerFullScreenGift(gift);
        IKLog.i(LOG_TAG, "addFullScreenGiftMsg Done");
        startPollIfNeeded();
    }

    /**
     * Spine gifts go to the full-screen presenter's enter-effect path rather than its full-screen
     * queue; like the other add methods, this is a no-op before setFullScreenPresenter.
     */
    private void addSpineGift(GiftBannerModel gift) {
        if (fullScreenPresenter == null) {
            return;
        }
        fullScreenPresenter.offerEnterEffect(gift);
        IKLog.i(LOG_TAG, "addSpineMsg Done");
        startPollIfNeeded();
    }

    /**
     * set the continue gift queue
     *
     * @param continueGiftPresenter the continue gift queue instance
     */
    public void setContinueGiftQueue(@NonNull ContinueGiftPresenter continueGiftPresenter) {
        this.continueGiftQueue = continueGiftPresenter;
    }


    public void setFullScreenPresenter(FullScreenGiftContainer2 fullScreenPresenter) {
        this.fullScreenPresenter = fullScreenPresenter;
    }

    /**
     * Dereferences both presenters without checks, so both setters must have run before a
     * ValueHolder event arrives; the same index is removed from each.
     */
    private void removeGiftAt(int index) {
        fullScreenPresenter.removeUserMessages(index);
        continueGiftQueue.removeUserMessages(index);
    }

    private void cancelPollTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread once this object is
     * registered; the holder's value is used as the user-message index.
     */
    public void onEventMainThread(ValueHolder valueHolder) {
        removeGiftAt(valueHolder.value);
    }

    /**
     * A presenter that was never set counts as empty, so this is true only when a set presenter
     * holds a queued gift.
     */
    private boolean hasPendingGifts() {
        return ((fullScreenPresenter != null && !fullScreenPresenter.isQueueEmpty()) ||
                (continueGiftQueue != null && !continueGiftQueue.isQueuesEmpty()));
    }

    public void registerForEvents() {
        // The isRegistered guard keeps repeated calls, here or from startListening, from
        // registering this instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * release and destroy are interchangeable; both run the same tearDown.
     */
    public void release() {
        tearDown();
    }

    public void destroy() {
        tearDown();
    }

    public class PollTask extends ScheduledTask {
        @Override
        public void run() {
            // The timer callback does not touch the queues itself; it posts checkRunnable so that
            // all presenter access stays on the main looper.
            mainHandler.post(checkRunnable);
        }
    }

    private void dispatchGift(GiftBannerModel gift, GiftResourceModel giftResourceModel){
        if (gift == null || giftResourceModel == null){
            IKLog.i(LOG_TAG, "onReceiveGift param Illegal");
            return;
        }
        IKLog.i(LOG_TAG, "onReceiveGift giftResourceModel.aid = " + giftResourceModel.aid);
        // Example: aid 106 reaches the full-screen queue only while giftSwitch is true, aid 251
        // goes to the continue queue, and aid 103 goes to the enter-effect path. Any other aid,
        // such as 102, is dropped without logging.
        switch (giftResourceModel.aid) {
            /** 全屏礼物 */
            case 101:
            case 106:
            case 107:
                IKLog.i(LOG_TAG,"onReceiveGift_addFullScreenGiftMsg" + (giftSwitch.get() ? " with effect" : ""));
                //do not show fullscreen when gift switch is turned off
                if (giftSwitch.get()) {
                    addFullScreenGift(gift);
                }
                break;
            case 5:
            case 8:
            case 201:
            case 251: {
                IKLog.i(LOG_TAG, "onReceiveGift_addContinueGiftMsg");
                addContinueGift(gift);
                break;
            }
            case 103: {
                IKLog.i(LOG_TAG, "onReceiveGift_addSpineMsg");
                addSpineGift(gift);
                break;
            }
            default:
                break;
        }
    }



    /**
     * Handles a lucky gift's prefix resource: it starts the second lookup for the banner resource
     * and carries the prefix model into ResourceLoadCallback.
     */
    public class GiftReceiveCallback implements Action1<GiftResourceModel> {
        private final GiftBannerModel gift;

        public GiftReceiveCallback(GiftBannerModel gift) {
            this.gift = gift;
        }

        @Override
        public void call(GiftResourceModel giftResourceModel) {
            // Only showType 0 gifts get the second lookup; any other value ends the lucky-gift
            // path here.
            if (gift.showType == 0) {
                GiftRepository.getInstance()
                        .observeGiftResource(gift.bannerResId)
                        .doOnNext(new ResourceLoadCallback(giftResourceModel))
                        .subscribe(new DefaultSubscriber<>("Commercial queue manager --> onGiftReceived"));
            }
        }

        public class ResourceLoadCallback implements Action1<GiftResourceModel> {
            private final GiftResourceModel receivedModel;

            public ResourceLoadCallback(GiftResourceModel giftResourceModelReceived) {
                this.receivedModel = giftResourceModelReceived;
            }

            @Override
            public void call(GiftResourceModel giftResourceModel) {
                // showType is checked again because this runs later, after the second lookup; a
                // null model or extra ends the path without dispatching.
                if (gift.showType != 0 ||
                        giftResourceModel == null || giftResourceModel.extra == null) {
                    return;
                }
                BaseGiftExtraModel curModel = FullScreenGiftContainer2.getGiftExtraModel(giftResourceModel);
                // Builds the path from the type's gift directory plus the encoded zipUrl, and asks
                // FileUtils.hasFiles whether content is there.
                boolean currentGiftSpineExists = FileUtils.hasFiles(SpineResourceDownloadManager.getGiftDirectory(giftResourceModel.type()) + File.separator + CodecUtils.encode(curModel.zipUrl));
                IKLog.d(LUCKY_GIFT_TAG, "CommercialQueueManager.onReceiveGift(), call2 prefix_res_id = " + gift.prefixResId + "  后置动画是否加载成功 " + currentGiftSpineExists);
                if (currentGiftSpineExists) {
                    // When the banner files are present, dispatch happens only if a prefix model
                    // was received; a null prefix model leaves nothing queued.
                    if (receivedModel != null) {
                        BaseGiftExtraModel lastModel = FullScreenGiftContainer2.getGiftExtraModel(receivedModel);
                        boolean lastGiftSpineExists = FileUtils.hasFiles(SpineResourceDownloadManager.getGiftDirectory(receivedModel.type()) + File.separator + CodecUtils.encode(lastModel.zipUrl));
                        IKLog.d(LUCKY_GIFT_TAG, "CommercialQueueManager.onReceiveGift() call2 prefix_res_id = " + gift.prefixResId + "  前置动画是否加载成功 " + lastGiftSpineExists);
                        if (lastGiftSpineExists) {
                            // Dispatched first, so the prepose copy, resolved against the prefix
                            // model, is queued ahead of the main copy; it is skipped when the
                            // prefix files are absent.
                            dispatchGift(   GiftBannerModelCopier.copyAsPrepose(gift), receivedModel);
                        }
                        dispatchGift(GiftBannerModelCopier.copyFlagged(gift), giftResourceModel);
                    }
                } else {
                    // Without banner files the flagged copy is still dispatched, and the prefix
                    // animation is not attempted.
                    dispatchGift(GiftBannerModelCopier.copyFlagged(gift), giftResourceModel);
                }
            }
        }
    }

    /**
     * synchronized serializes the tag check and the subscription setup; the doOnNext callbacks run
     * later and fall outside the lock.
     */
    public synchronized void receiveGift(String tag, final GiftBannerModel gift) {
        if (gift == null) {
            IKLog.i(LOG_TAG, "Gift event is Illegal");
            return;
        }
        //Lucky Gift
        IKLog.d(LUCKY_GIFT_TAG, "CommercialQueueManager.onReceiveGift(), isLuckyGift = "+gift.luckyGift);
        // A non-blank tag must equal queueTag, and while queueTag is null every non-blank tag is
        // rejected. Example: with queueTag "A", tag "A" and a blank tag pass, but "B" is rejected.
        if (!FileUtils.isBlank(tag) && (queueTag == null || !queueTag.equals(tag))) {
            IKLog.i(LOG_TAG, "Gift event is Illegal");
            return;
        }
        IKLog.i(LOG_TAG, "onEventMainThread_GiftEvent resID = " + gift.resId);
        // 幸运礼物：先加载前置资源，再加载后置资源
        if (gift.luckyGift) {
            // Lucky gifts start from prefixResId; the banner resource is looked up inside
            // GiftReceiveCallback, so dispatch waits for both lookups.
            GiftRepository.getInstance()
                    .observeGiftResource(gift.prefixResId)
                    .doOnNext(new GiftReceiveCallback(gift))
                    .subscribe(new DefaultSubscriber<>("Commercial queue manager --> onGiftReceived"));
            return;
        }
        GiftRepository.getInstance()
                .observeGiftResource(gift.resId)
                .doOnNext(new Action1<GiftResourceModel>() {
                    @Override
                    public void call(final GiftResourceModel giftResourceModel) {
                        // Gifts whose showType is anything other than 0 are resolved but never
                        // queued.
                        if (gift.showType == 0) {
                            IKLog.i(LOG_TAG, "GiftEvent ALL_SHOW");
                            dispatchGift(gift, giftResourceModel);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber<>("Commercial queue manager --> onGiftReceived"));
    }

    /**
     * register to the event bus
     */
    public void startListening() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void tearDown() {
        // Unregistering first stops new events from re-arming the timer while the rest is torn
        // down.
        EventBus.getDefault().unregister(this);
        cancelPollTimer();
        // Clears the queued idle stops so that none fires against a timer started later.
        mainHandler.removeCallbacks(pollRunnable);

        if (fullScreenPresenter != null) {
            // Only the full-screen presenter is reset; the continue presenter is left as it is.
            fullScreenPresenter.reset();
        }
    }

    /**
     * Must be set before tagged events arrive, or receiveGift rejects them.
     */
    public void setQueueTag(String tag) {
        this.queueTag = tag;
    }

    private void startPollTimer() {
        // Removing pending stops first keeps an earlier idle tick's three-minute stop from
        // cancelling the timer now that gifts are waiting.
        mainHandler.removeCallbacks(pollRunnable);
        // The null check makes repeated enqueues reuse the running timer instead of stacking
        // PollTasks.
        if (pollTimer == null) {
            pollTimer = new RepeatingTimer();
            pollTimer.schedule(new PollTask(), 300, 300);
        }
    }

    private void startPollIfNeeded() {
        if (hasPendingGifts()) {
            startPollTimer();
        }
    }

    public void onEventMainThread(ResourceRef event) {
        if (event == null) {
            return;
        }
        IKLog.i(LOG_TAG, "receive GiftEvent");
        // The event's name becomes the tag for the queueTag check and its source becomes the gift;
        // a null source is rejected inside receiveGift.
        GiftBannerModel gift = event.source;
        receiveGift(event.name, gift);
    }
}
