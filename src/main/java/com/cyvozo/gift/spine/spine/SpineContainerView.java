/*
 * Hosts Spine gift animations in a FrameLayout and drives them through a SpineController as the
 * SpineView. Setup is staged: afterInflate hides the view, tryInitSpine waits for attachment and
 * registers a layout listener, and that listener calls initSpine once the keyboard is judged
 * hidden, which creates the controller. playSpine allows one play at a time through isPlaySpine,
 * loads the head model, optionally downloads avatars, then starts the effect on the main thread.
 * Completion, errors and rejections all go through endSpineGiftPlay, while onStop and onDestroy
 * release the controller and lifecycle callbacks rebuild it.
 */
package com.cyvozo.gift.spine.spine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import com.cyvozo.gift.spine.model.SpineHeadModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewFrameLayout;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.tencent.bugly.crashreport.CrashReport;

import app.gift.repository.GiftRepository;
import spine.gift.SpineGiftEvent;
import app.spine.gift.event.GiftFinishedEvent;
import app.gift.core.spine.player.GiftPlayListener;
import com.gift.module.spine.player.SpineController;
import com.gift.module.spine.player.SpinePresenter;
import com.gift.module.spine.player.SpineView;
import app.base.AppContext;
import app.util2.DensityUtils;
import app.context.util.ContextUtil;
import app.fresco.util.BitmapDownloader;
import app.fresco.util.ImageUrlUtils;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.creator.CreatorIdProvider;

import java.lang.ref.WeakReference;
import java.util.List;

import org.cocos2dx.lib.SpineHeadEntity;
import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SpineContainerView extends CustomBaseViewFrameLayout implements SpineView {

    /**
     * Set to this view in afterInflate, and tryInitSpine, initSpine and releaseSpine dereference
     * it, so afterInflate must run first.
     */
    public FrameLayout spineContainer;
    public GiftPlayListener playCallback;
    /**
     * isPlaySpine marks one play in flight and makes playSpine reject others until it is cleared;
     * forceEnd makes start_play events end at once and is reset in onResume.
     */
    public boolean isPlaySpine = false, forceEnd = false;
    public SpineController spineController;
    public Handler handler = new Handler(Looper.getMainLooper());
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * initScheduled keeps tryInitSpine from registering the layout listener twice before initSpine
     * runs, and delayAlpha allows one delayed fade-in per newly created controller.
     */
    public boolean alphaEnabled = true, initScheduled = false, attached = false, delayAlpha = true;

    public SpineContainerView(Context context) {
        super(context);
    }

    public SpineContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SpineView hide() {
        hideAndStop();
        return this;
    }

    @Override
    public SpineView setForceEnd(boolean end) {
        forceEnd = end;
        return this;
    }


    @Override
    public SpineView playSpine(final SpineGiftEvent event) {


        IKLog.i("cocosSpineView playSpine 1");

        if (event != null) {
            IKLog.i("cocosSpineView playSpine:" + event.toString());
        }
        // A rejected or null event returns null rather than this, so callers chaining on the
        // result must check it.
        if (isPlaySpine || event == null) {
            IKLog.i("cocosSpineView playSpine isPlaySpine:" + Boolean.toString(isPlaySpine));
            return null;
        }
        // Set before the early exits below so endSpineGiftPlay sees a play in progress and fires
        // onPlayEnd and GiftFinishedEvent.
        isPlaySpine = true;
        if (event.what.equals("start_play") && (event.filePath == null || forceEnd)) {
            IKLog.i("cocosSpineView playSpine : String what = event.what endSpineGiftPlay");
            endSpineGiftPlay();
            return null;
        }
        CreatorIdProvider creatorIdProvider = ServiceLocator.get(CreatorIdProvider.class);
        int creatorId = creatorIdProvider.getCurrentCreatorId();
        // Plays only when spineIndex equals the current creator id; on a mismatch the play is
        // ended with its callbacks.
        if (event.spineIndex != creatorId) {
            IKLog.i("cocosSpineView playSpine receiverId:%s  creatorId:%s", event.receiverId, creatorId);
            endSpineGiftPlay();
            return null;
        }
        // Loads the head model, builds head entities, switches to the main thread to start the
        // effect, and turns any error into an ended play; the subscription is kept so onDestroy
        // can cancel it.
        Subscription subscribe = GiftRepository.getInstance().loadSpineHeadModel(event.filePath)
                .map(new Func1<SpineHeadModel, List<SpineHeadEntity>>() {
                    @Override
                    public List<SpineHeadEntity> call(SpineHeadModel spineHeadModel) {
                        IKLog.i("cocosSpineView playSpine : getSpineHeadCocoList():" + spineHeadModel);
                        Bitmap mSenderHeaderBitMap = null, mRecipientHeaderBitMap = null;


                        // Avatars are fetched only when the first param entry has texHead slots;
                        // otherwise both bitmaps stay null when passed to buildSpineHeads.
                        if (spineHeadModel.isNeedHeaderIcon()) {
                            IKLog.i("cocosSpineView playSpine : isNeedHeaderIcon():" + spineHeadModel.isNeedHeaderIcon());
                            // The same 100×100 target sizes the requested URL and the sampled
                            // decode.
                            Pair<Integer, Integer> target = new Pair<>(100, 100);
                            String senderUrl = ImageUrlUtils.buildSizedUrl(event.senderUrl, target.first, target.second);
                            mSenderHeaderBitMap = BitmapDownloader.downloadSampledBitmap(senderUrl, true, target);
                            String receiverUrl = ImageUrlUtils.buildSizedUrl(event.receiverUrl, target.first, target.second);
                            mRecipientHeaderBitMap = BitmapDownloader.downloadSampledBitmap(receiverUrl, true, target);
                        }

                        IKLog.i("cocosSpineView playSpine : getSpineHeadCocoList():" + mSenderHeaderBitMap + ", " + mRecipientHeaderBitMap);
                        return GiftRepository.getInstance().buildSpineHeads(spineHeadModel, mSenderHeaderBitMap, mRecipientHeaderBitMap);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<SpineHeadEntity>>() {

                    @Override
                    public void call(List<SpineHeadEntity> spineHeadEntities) {

                        IKLog.i("cocosSpineView playSpine Subscription 2 --- setGiftEffectPath");

                        // Runs on the main thread because of observeOn, and an exception thrown
                        // here also reaches onErrorReturn below.
                        applyGiftEffect(SpineContainerView.this, event.filePath, spineHeadEntities);
                    }
                })
                .onErrorReturn(new Func1<Throwable, List<SpineHeadEntity>>() {
                    @Override
                    public List<SpineHeadEntity> call(Throwable throwable) {
                        IKLog.i("cocosSpineView playSpine Subscription 3 --- onErrorReturn endSpineGiftPlay");
                        // Errors from loading, mapping or applying end the play, and the
                        // subscriber then receives null instead of an error.
                        endGiftPlayStatic(SpineContainerView.this);
                        return null;
                    }
                })
                .subscribe(new DefaultSubscriber("cocosSpineView playSpineBegin()"));

        // subscriptions is null after onDestroy, so playSpine must not be called after that.
        subscriptions.add(subscribe);


        return this;

    }

    @Override
    public SpineView setPlayCallback(GiftPlayListener listener) {
        this.playCallback = listener;
        return this;
    }

    @Override
    public SpineView setIndex(int index) {
        // The index is ignored, and the method only returns this for chaining.
        return this;
    }

    @Override
    public boolean getSpinePlayState() {
        return isPlaySpine;
    }

    @Override
    public SpineView setAlphaValue(float alphaValue) {
        setAlpha(alphaValue);
        return this;
    }

    @Override
    public SpineView getView() {
        return this;
    }

    @Override
    public void afterInflate() {
        // Hiding happens here, but tryInitSpine does nothing until attached is true.
        spineContainer = this;
        setVisibility(View.GONE);
        tryInitSpine();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Reports an interrupted play through playCallback without posting GiftFinishedEvent;
        // playCallback is not null-checked, so it must be set whenever a play can be in progress.
        if (isPlaySpine) playCallback.onPlayEnd();
        isPlaySpine = false;
        if (spineController == null) tryInitSpine();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before initSpine there is no controller to update, so the new height is not applied.
        if (spineController == null) return;
        int screenHeight = getScreenHeight();
        spineController.setScreenHeight(screenHeight);
    }

    @Override
    public void onDestroy() {
        // Releases the controller first, then drops pending runnables, the callback and the
        // subscriptions, leaving subscriptions null.
        releaseSpine();
        handler.removeCallbacksAndMessages(null);
        playCallback = null;
        subscriptions.unsubscribe();
        subscriptions = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Cancels a pending fade-in so it cannot show the view after detachment.
        removeCallbacks(delayAlphaRunnable);
    }

    @Override
    public void onResume() {
        // Hides the view, clears forceEnd, ends any play left over from before the pause, and
        // rebuilds the controller if onStop released it.
        setAlpha(0f);
        forceEnd = false;
        if (isPlaySpine) playCallback.onPlayEnd();
        isPlaySpine = false;
        if (spineController == null) tryInitSpine();
    }

    @Override
    public void onStop() {
        releaseSpine();
    }

    public final int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // From API 17 the real metrics include system bars; below 21 the status bar is subtracted,
        // e.g. 1920 real pixels minus a 50-pixel bar gives 1870.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AppContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        } else {
            AppContext.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        int screenHeight = dm.heightPixels;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            screenHeight -= ContextUtil.getStatusBarHeight(AppContext.getAppContext());
        }
        return screenHeight;
    }

    public final void stopSpine() {
        if (null == spineController) return;
        // Only pauses the controller, leaving isPlaySpine unchanged.
        spineController.pause();
    }

    public void hideAndStop() {
        setAlpha(0f);
        // isPlaySpine stays true, so playSpine keeps rejecting events until endSpineGiftPlay,
        // onResume or reattachment clears it.
        if (isPlaySpine) stopSpine();
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Context context = getContext();
            // Without an Activity context the keyboard check cannot run, so initSpine is never
            // reached through this listener.
            if (!(context instanceof Activity)) return;

            IKLog.i("cocosSpineView OnGlobalLayoutListener");

            Rect r = new Rect();
            Window window = ((Activity) getContext()).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(r);

            int screenHeight = DensityUtils.getDisplayHeight(context);
            int heightDifference = screenHeight - r.bottom;
            // The keyboard counts as open when the visible frame ends more than a third above the
            // display bottom: height 1920 with bottom 1100 gives 820 > 640, so setup waits; bottom
            // 1920 gives 0, so initSpine runs.
            boolean isKeyboardActive = heightDifference > screenHeight / 3;
            if (!isKeyboardActive) {
                onKeyboardHidden(SpineContainerView.this);
            }
        }
    };

    public static void onKeyboardHidden(SpineContainerView view) {
        view.initSpine();
    }

    public final void endSpineGiftPlay() {
        IKLog.i("cocosSpineView endSpineGiftPlay");
        // Hides the view every time, but fires onPlayEnd and GiftFinishedEvent only while a play
        // is marked active, so repeated calls notify once.
        setAlpha(0f);
        if (isPlaySpine) {
            if (playCallback != null) playCallback.onPlayEnd();
            EventBus.getDefault().post(new GiftFinishedEvent());
            isPlaySpine = false;
        }
    }

    public static void endGiftPlayStatic(SpineContainerView view) {
        view.endSpineGiftPlay();
    }

    @Override
    public void setAlpha(float alpha) {
        // When alphaEnabled is false, every alpha change is ignored, including the hides done
        // through setAlpha(0).
        if (alphaEnabled) super.setAlpha(alpha);
    }

    @Override
    public void setPresenter(SpinePresenter presenter) {

    }

    public Runnable delayAlphaRunnable = new Runnable() {
        @Override
        public void run() {
            IKLog.i("SpineContainerView delayAlpha setAlpha 1.0");
            setAlpha(1f);
        }
    };

    @Override
    public int getLayoutId() {
        return -1;
    }

    /**
     * Holds the view weakly so the controller does not keep it alive, and does nothing if the view
     * is gone.
     */
    public static class SpineCompleteListener implements SpineController.CompleteListener {

        public final WeakReference<SpineContainerView> viewRef;

        public SpineCompleteListener(SpineContainerView spineContainerView) {
            viewRef = new WeakReference<>(spineContainerView);
        }

        @Override
        public void onComplete(String path) {
            SpineContainerView view = viewRef.get();
            if (view == null) return;
            endGiftPlayStatic(view);
        }
    }

    public final void initSpine() {
        // Removing the listener first stops later layout passes from calling this again.
        spineContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (spineController == null) {
            IKLog.i("cocosSpineView initSpine");
            SingleSpineManager.ins().setView(this);
            int screenHeight = getScreenHeight();
            // The controller uses the application context and the current screen height, and a new
            // one re-arms the delayed fade-in.
            spineController = new SpineController(getContext().getApplicationContext(), spineContainer, screenHeight);
            spineController.setCompleteListener(new SpineCompleteListener(SpineContainerView.this));
            delayAlpha = true;
        }
        // Cleared so tryInitSpine can schedule setup again after a later release.
        initScheduled = false;
    }

    public final void releaseSpine() {
        IKLog.i("cocosSpineView release");
        if (spineController != null) {
            // The completion listener is detached before release so no completion ends a play
            // during teardown.
            spineController.setCompleteListener(null);

            try {
                spineController.release();
            } catch (Exception e) {
                // Release failures are reported to the crash reporter instead of propagating, so
                // cleanup continues.
                CrashReport.postCatchedException(new Exception("cocosSpineView exitView", e));
            }
            spineController = null;

            try {
                SingleSpineManager.ins().removeView(this);
            } catch (Exception e) {
                CrashReport.postCatchedException(new Exception("cocosSpineView SingleSpineManager.ins().removeView", e));
            }
        }
        try {
            spineContainer.removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        // isPlaySpine and initScheduled are left unchanged here; lifecycle callbacks reset the
        // play flag.
        spineContainer.setVisibility(View.GONE);
        IKLog.i("cocosSpineView release --end");
    }

    public final void setGiftEffectPath(String filePath, List<SpineHeadEntity> mSpineHeadCocoList) {
        if (spineController != null) {
            // The first play after controller creation, while the view is still transparent, fades
            // in after 500 ms as the effect starts; later plays show the view at once.
            if (getAlpha() < 1f && delayAlpha) {
                delayAlpha = false;
                IKLog.i("SpineContainerView showAnim postDelayed setAlpha");
                postDelayed(delayAlphaRunnable, 500);
            } else {
                setAlpha(1f);
            }
            spineController.playEffect(filePath, mSpineHeadCocoList);
        } else {
            // With no controller the play cannot start, so it is ended with its callbacks.
            endSpineGiftPlay();
        }
    }

    public static void applyGiftEffect(SpineContainerView view, String giftRemotePath, List<SpineHeadEntity> spineHeadEntities) {
        view.setGiftEffectPath(giftRemotePath, spineHeadEntities);
    }

    public final void tryInitSpine() {
        // Does nothing until attached. afterInflate() before attaching only hides the view, and
        // onAttachedToWindow tries again.
        if (initScheduled || !attached) return;
        // Stays true until initSpine runs, so repeated calls add the layout listener only once.
        initScheduled = true;
        IKLog.i("cocosSpineView tryInitSpine");
        spineContainer.setVisibility(View.VISIBLE);
        spineContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
