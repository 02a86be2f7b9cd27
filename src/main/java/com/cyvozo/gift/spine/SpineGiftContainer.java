/*
 * Hosts three gift players (a spine view driven by SpineController, an SVGA view and a video view)
 * plus a sender banner and a hint view, and routes EventBus gift events to the player that matches
 * each event's type. setScale builds all children for a room kind; until it runs, play events are
 * dropped because the player fields are null. Lifecycle calls are forwarded to the controller and
 * the video view, and onCreate and onDestroy register and unregister this with EventBus. Each
 * player's end callback leads into hideSenderWhenIdle, which slides the banner out once none of
 * the three is playing.
 */
package com.cyvozo.gift.spine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvozo.gift.fullscreen.view.SpineGiftHintView;
import com.cyvozo.gift.fullscreen.view.SpineGiftSenderView;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.cyvozo.gift.spine.spine.SpineContainerView;
import com.cyvozo.gift.spine.svga.SVGAGiftView;
import com.cyvozo.gift.spine.video.VideoGiftView;
import com.quavatro.cyvozo.logger.IKLog;

import android.text.TextUtils;
import app.util2.StringUtils;
import app.util2.DensityUtils;
import app.stats.StatCounts;
import spine.gift.SpineGiftEvent;
import spine.gift.SpineHintConfig;
import spine.gift.SpineSenderView;
import app.spine.gift.event.GiftFinishedEvent;
import app.gift.core.spine.player.GiftPlayListener;
import app.gift.core.spine.player.SpineController;
import vehicle.listener.LoadCallback;
import vehicle.listener.ProgressListener;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 特效显示管理类
 */
public class SpineGiftContainer extends FrameLayout implements SpineSenderView {
    /**
     * Set by onStop and cleared by onResume; while true, hint config events are ignored.
     */
    public boolean stopped = false;
    // svga view
    public SVGAGiftView mSvgaGiftView;

    // 动态礼物view
    public VideoGiftView videoGiftView;

    // 主线程handler
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // 上一次的礼物房间kind
    // -1表示无状态
    public int roomKind = -1;

    /**
     * Created in initGiftViews around the spine view it wraps, and replaced whenever setScale
     * rebuilds for a new room kind.
     */
    public SpineController controller;
    public SpineGiftHintView mGiftHintView;
    /**
     * Created in setScale; slid out by hideSenderWhenIdle, release and non-looping hint events.
     */
    public SpineGiftSenderView mSenderView;


    public SpineGiftContainer(Context context) {
        super(context);
    }

    public SpineGiftContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpineGiftContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onResume() {
        // Cleared first so hint events are accepted again; the sender check below runs only when a
        // controller exists.
        stopped = false;
        if (controller != null) {
            controller.onResume();
            // Playback state may have changed while paused, so the banner is re-checked here.
            checkSenderIdle(this);
        }
        if (videoGiftView != null) {
            videoGiftView.resume();
        }
        onResumed();
    }

    /**
     * Empty hook run at the end of onResume, for subclasses to override.
     */
    public void onResumed() {
    }

    @Override
    public void onPause() {
        if (controller != null) {
            controller.onPause();
        }
        // pause，暂停播放视频礼物
        if (videoGiftView != null) {
            videoGiftView.pause();
        }
    }

    /**
     * 让容器根据各礼物view的状态检查是否收起顶部sender
     */
    public static void checkSenderIdle(SpineGiftContainer container) {
        // Delegates to the instance method; the player callbacks call this after resolving their
        // weak reference.
        container.hideSenderWhenIdle();
    }

    /**
     * 根据spine、svga、video礼物view的播放状态收起顶部sender
     */
    public final void hideSenderWhenIdle() {

        // The banner exists only after setScale, so this returns early before then.
        if (null == mSenderView) {
            return;
        }
        // The sender slides out only when no spine, svga or video gift is still playing.
        if (!controller.isPlaying()
                && !(mSvgaGiftView != null && mSvgaGiftView.playing)
                && !(videoGiftView != null && videoGiftView.isPlaying())) {
            // Example: a video ends while the svga view still plays, so nothing happens; the svga
            // end callback later runs this check again and then slides out.
            mSenderView.slideOut();
        }


    }

    @Override
    public void onStop() {
        if (controller != null) {
            controller.onStop();
        }
        if (videoGiftView != null) {
            videoGiftView.onVideoStopped();
        }
        // Set after the players are stopped, so later hint events are ignored until onResume.
        stopped = true;
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no gift or hint event reaches the views torn down below.
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.onDestroy();
        }
        if (mSvgaGiftView != null) {
            mSvgaGiftView.stopAnimation();
            mSvgaGiftView.clear();
        }
        if (videoGiftView != null) {
            videoGiftView.onVideoStopped();
        }

        // Drops pending posted checkSenderIdle runnables so none run after teardown.
        this.mainHandler.removeCallbacksAndMessages(null);

        //移除所有子view
        try {
            // With no children left, a later setScale with the same kind rebuilds instead of
            // returning early.
            this.removeAllViews();
        } catch (Exception e) {
            // A failure while removing children is only logged.
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void release() {
        // Ends playback in every player and hides the banner, but keeps all views attached, unlike
        // onDestroy.
        if (controller != null) {
            controller.release();
        }
        if (mSenderView != null) {
            mSenderView.slideOut();
        }
        if (this.mSvgaGiftView != null) {
            this.mSvgaGiftView.release();
        }

        if (this.videoGiftView != null) {
            // The video is treated as finished here, whereas onStop and onDestroy call
            // onVideoStopped.
            videoGiftView.onVideoFinished();
        }

    }

    @Override
    public void onCreate() {
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (controller != null) {
            controller.onCreate();
        }
    }


    @Override
    public SpineSenderView setLoop(boolean loop) {
        // true releases the spine controller and hides the container with INVISIBLE, which keeps
        // its layout space; false makes it visible again. Returns this for chaining.
        if (loop) {
            if (controller != null) {
                controller.release();
            }

            setContainerVisibility(View.INVISIBLE);
        } else {
            this.setContainerVisibility(View.VISIBLE);
        }
        return this;
    }

    public SpineSenderView setContainerVisibility(int visibility) {
        setVisibility(visibility);
        return this;
    }

    @Override
    public SpineSenderView setScale(int roomKind) {
        // Example: setScale(2) twice builds once; after onDestroy has removed the children,
        // setScale(2) builds again.
        if (this.roomKind == roomKind && getChildCount() != 0) {
            return this;
        }
        this.roomKind = roomKind;

        // Drops every child, including the old banner and hint view, before the rebuild.
        removeAllViews();
        //子view需要重新初始化
        initGiftViews(roomKind);
        //重新初始化
        mSenderView = new SpineGiftSenderView(getContext());
        // The banner spans the full width with a top margin of 118 dp converted to pixels;
        // setSpineSenderViewPosition can later replace it.
        FrameLayout.LayoutParams senderParams = new FrameLayout.LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        senderParams.setMargins(0, DensityUtils.dp2px(getContext(), 118), 0, 0);
        // Added after the players, so it draws above them.
        addView(mSenderView, senderParams);

        mGiftHintView = new SpineGiftHintView(getContext());
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The hint view is centred horizontally 58 dp from the top and is also drawn above the
        // players.
        hintParams.setMargins(0, DensityUtils.dp2px(getContext(), 58), 0, 0);
        hintParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mGiftHintView, hintParams);

        return this;
    }


    /**
     * This replaces controller, mSvgaGiftView and videoGiftView with new instances for this kind.
     * The previous spine controller and svga view are destroyed here, as in onDestroy, before
     * being replaced.
     */
    public final void initGiftViews(int kind) {
        // Stops the old spine and svga playback; their views leave the layout through setScale's
        // removeAllViews.
        if (controller != null) {
            controller.onDestroy();
        }
        if (mSvgaGiftView != null) {
            mSvgaGiftView.stopAnimation();
            mSvgaGiftView.clear();
        }

        //spine创建
        SpineContainerView spineController = new SpineContainerView(getContext());
        IKLog.i("spine开关--on--%s","使用spine-cocos2dx");
        // Fills the container and is added first, so it sits lowest in drawing order.
        addView(spineController, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new SpineController(spineController);
        controller.setRoomKind(kind);
        // The listener is attached to the spine view, not the controller; its end callback reaches
        // hideSenderWhenIdle.
        spineController.setPlayCallback(new SpineViewListener(this));

        //svga创建
        mSvgaGiftView = new SVGAGiftView(getContext());
        mSvgaGiftView.setRoomKind(kind);
        mSvgaGiftView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Full width, fixed 150 dp tall and centred; CENTER_CROP fills that area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 150));

        layoutParams.gravity = Gravity.CENTER;
        addView(mSvgaGiftView, layoutParams);
        mSvgaGiftView.setListener(new SvgaGiftListener(this));

        //动态礼物创建
        videoGiftView = new VideoGiftView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added last among the players, so video draws above spine and svga.
        addView(videoGiftView, lp);

        //绑定动态礼物回调
        VideoGiftCallbacks callbacks = new VideoGiftCallbacks(this);
        // One callbacks object serves both completion and error.
        videoGiftView.setCompletionListener(callbacks);
        videoGiftView.setErrorListener(callbacks);

    }

    /**
     * Keeps only a weak reference, so a player holding it does not keep the container alive.
     * Completion and error both end in onPlayEnd, which re-checks the banner directly, without
     * posting, and posts GiftFinishedEvent.
     */
    public static class VideoGiftCallbacks implements GiftPlayListener, LoadCallback, ProgressListener {

        public final WeakReference<SpineGiftContainer> containerRef;

        public VideoGiftCallbacks(SpineGiftContainer container) {
            this.containerRef = new WeakReference<>(container);
        }


        @Override
        public void onFinish() {
            onPlayEnd();
        }

        @Override
        public void onProgress(int action, int extra) {
            // Handled as an error report: action and extra are logged and the gift ends as on
            // completion.
            IKLog.e("SpineGiftContainer, play video err: (" + action + ", " + extra + ")");
            // 错误的时候也删除
            onPlayEnd();
        }

        @Override
        public void onPlayEnd() {
            // GiftFinishedEvent below is posted even after the container has been collected.
            if (null != containerRef.get()) {
                checkSenderIdle(containerRef.get());
            }
            EventBus.getDefault().post(new GiftFinishedEvent());
        }

        @Override
        public void onPlayStart() {

        }
    }


    /**
     * 播放动画结束监听
     */
    public class SpineViewListener implements GiftPlayListener {

        public WeakReference<SpineGiftContainer> containerRef;

        public SpineViewListener(SpineGiftContainer container) {
            containerRef = new WeakReference<>(container);
        }


        @Override
        public void onPlayEnd() {
            // Null once the container is collected, in which case nothing runs.
            SpineGiftContainer container = containerRef.get();
            if (container != null) {
                // Posted, because the spine view clears its playing flag only after this call.
                container.mainHandler.post(() -> checkSenderIdle(container));
            }
        }

        @Override
        public void onPlayStart() {

        }
    }

    /**
     * Same pattern as SpineViewListener, for the svga view.
     */
    public class SvgaGiftListener implements GiftPlayListener {

        public WeakReference<SpineGiftContainer> containerRef;

        public SvgaGiftListener(SpineGiftContainer container) {
            containerRef = new WeakReference<>(container);

        }

        @Override
        public void onPlayEnd() {
            // Null once the container is collected, in which case nothing runs.
            SpineGiftContainer container = containerRef.get();
            if (container != null) {
                // Posted, because the svga view clears its playing flag only after this call.
                container.mainHandler.post(() -> SpineGiftContainer.checkSenderIdle(container));
            }
        }

        @Override
        public void onPlayStart() {

        }
    }


    /**
     * 收到播放video、svga或spine礼物的信号
     *
     * @param giftEvent gift
     */
    public void onEventMainThread(SpineGiftEvent giftEvent) {
        // Type 7 plays video, 6 plays svga, and any other value goes to spine; for example, type 3
        // reaches playSpineGift.
        switch (giftEvent.type) {
            case 7:
                playVideoGift(giftEvent);
                break;

            case 6:
                this.playSvgaGift(giftEvent);

                break;

            default:
                this.playSpineGift(giftEvent);
                break;
        }
    }

    public final void playVideoGift(SpineGiftEvent giftEvent) {
        IKLog.i("GiftMessage_SpineGiftContainer", "play3DGift 3D礼物" + ": " + giftEvent.toString());
        // Null until setScale has run; the event is then dropped.
        if (videoGiftView != null) {
            videoGiftView.playVideo(giftEvent);
        }
    }

    public final void playSvgaGift(SpineGiftEvent event) {
        if (mSvgaGiftView != null) {
            mSvgaGiftView.play(event);
        }
    }

    public final void playSpineGift(SpineGiftEvent giftEvent) {
        // A null event only skips the log; it is still passed to controller.playGift.
        if (null != giftEvent) {
            IKLog.i("GiftMessage_SpineGiftContainer", "playSpineGift spine 礼物" + ":" + giftEvent.toString());
        }
        if (controller != null) {
            IKLog.i("GiftMessage_SpineGiftContainer", "playSpineGift playSpineAnimation");
            controller.playGift(giftEvent);
        }
    }


    public void onEventMainThread(final StatCounts counts) {
        if (counts == null) {
            return;
        }

        if (counts.shown > 0 && counts.skipped <= 0) {

        }
    }

    /**
     * 喊话文字
     *
     * @param event 事件
     */
    public void onEventMainThread(SpineHintConfig event) {

        IKLog.i("GiftMessage_SpineGiftContainer", " onEventMainThread BigGiftSenderNameEvent 1");
        // Ignored between onStop and onResume.
        if (event == null || stopped) {
            IKLog.i("GiftMessage_SpineGiftContainer", " onEventMainThread event == null || isStop");
            return;
        }

        SpineHintModel hintModel = event.hintModel;
        // A shown hint, isShow == 1, takes priority and leaves the sender banner untouched.
        if (null != hintModel && hintModel.isShow == 1) {
            mGiftHintView.show(hintModel);
            IKLog.i("GiftMessage_SpineGiftContainer", " onEventMainThread 与mGiftHintText 互斥 2");
        } else {
            // loop true shows the banner only when text is not blank and key is not empty; loop
            // false slides it out. Example: loop true with text "  " makes isBlank true, so the
            // event is ignored.
            if (event.loop) {
                if (StringUtils.isBlank(event.text) || TextUtils.isEmpty(event.key)) {
                    IKLog.i("GiftMessage_SpineGiftContainer", " onEventMainThread isBlank  3");
                    return;
                }
                IKLog.i("GiftMessage_SpineGiftContainer", " onEventMainThread BigGiftSenderNameEvent   4");
                mSenderView.showSender(event.text, event.key);
            } else {
                IKLog.i("GiftMessage_SpineGiftContainer", " onEventMainThread BigGiftSenderNameEvent 5 endPlaySenderAnimation");
                mSenderView.slideOut();
            }

        }
    }


    /**
     * 设置spine sender view的上边距
     * @param height 上边距
     */
    @Override
    public void setSpineSenderViewPosition(int height) {

        if (null != mSenderView) {
            // Replaces the whole layout params, so all other margins reset to 0; height is used as
            // pixels, while setScale converts its margin from dp.
            FrameLayout.LayoutParams senderParams = new FrameLayout.LayoutParams(LayoutParams
                    .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            senderParams.setMargins(0, height, 0, 0);
            mSenderView.setLayoutParams(senderParams);
        }

    }



}
