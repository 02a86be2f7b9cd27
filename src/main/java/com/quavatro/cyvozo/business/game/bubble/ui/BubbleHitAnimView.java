/*
 * Plays a countdown animation for a batch of gifts tied to a bill. Gift ids are turned into gift
 * configs through the presenter and queued per bill. startBill then primes the counter and SVGA
 * backgrounds, and playUpAnim fades in the hit layout. When the fade ends, playBeatAnim runs the
 * stick swing, number pulse and gift pop-in together, repeating once per gift; each cycle polls
 * the next gift from the current bill's queue and sends a copy flying toward the lower right.
 * Shared fields such as giftCount, billId, animStarting and currentGift tie the callbacks
 * together, and the animators are built lazily and reused until clearAll drops them.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;
import com.quavatro.cyvozo.logger.IKLog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import modules.base.common.kit.app.utils.ListUtils;
import app.util2.DensityUtils;
import app.game.bubble.presenter.GameBubbleView;
import game.bubble.util.ToastHelper;
import app.fresco.util.FrescoLoader;
import app.functional.Iterables;
import rx.Observable;
import rx.functions.Action1;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BubbleHitAnimView extends CustomBaseViewRelative {
    public TextView numText;
    public ImageView stickView;
    public ObjectAnimator stickRotateAnimator;
    public ObjectAnimator numScaleAnimator;
    public ObjectAnimator giftScaleAnimator;
    public ObjectAnimator tranGiftAnimator;
    public AnimatorSet beatAnimSet;
    public ObjectAnimator upAnimator;
    //动画时长
    public long animDuration = 300;

    /**
     * Gifts still to show in the current bill; set from used in startBill and lowered by one at
     * the start of every beat cycle, so it also feeds the " x N " counter.
     */
    public int giftCount = 0;
    //重复次数
    public int repeatCount = 0;
    /**
     * Counts ids enqueued by handleBigGiftList for the current list, so playback can start once
     * the 25th one is queued rather than after the whole list.
     */
    public int dropIndex = 0;
    /**
     * True from startBill until the beat set ends, the queue turns up empty or clearAll runs; the
     * fly-off end callback reads it to decide whether the whole sequence is over.
     */
    public boolean animStarting = false;
    //礼物队列
    public ArrayMap<String, ConcurrentLinkedQueue<GameBubbleConfig.Gift>> giftQueues = new ArrayMap<>();
    public LinearLayout hitLayout;
    /**
     * Key of the queue being played; every queue lookup during animation uses this, not the bill
     * passed to enqueueGift.
     */
    public String billId = "";

    public SVGAImageView packBg;
    public SVGAImageView tranBg;
    public SVGAImageView openBg;
    public AnimStateListener digListener;
    public GameBubbleView presenter;
    public SimpleDraweeView giftIcon;
    public SimpleDraweeView tranGiftIcon;
    public SVGAParser svgaParser;
    public GameBubbleConfig.Gift currentGift;
    /**
     * These flags are set only after a successful parse, so a failed or pending load is tried
     * again on the next startBill.
     */
    public boolean tranBgLoaded = false;
    public boolean packLoaded = false;
    public boolean openLoaded = false;

    public BubbleHitAnimView(Context context) {
        super(context);
    }

    public BubbleHitAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setTextNum(int count) {
        if (numText == null) {
            return;
        }
        numText.setText(" x " + count + " ");
    }

    public final void showOpenBg() {
        if (openBg == null) return;
        openBg.setVisibility(VISIBLE);
        // The isAnimating check keeps a looping background from restarting mid-loop each time the
        // beat start callback calls this.
        if (openBg.isAnimating()) return;
        openBg.setLoops(0);
        openBg.startAnimation();
    }

    public final void showPackBg() {
        if (packBg == null) return;
        packBg.setVisibility(VISIBLE);
        if (packBg.isAnimating()) return;
        packBg.setLoops(0);
        packBg.startAnimation();
    }

    /**
     * Loads currentGift into the flying icon before making it visible, so it shows whatever gift
     * setGiftIcon polled last.
     */
    public final void showTranGiftView() {
        if (tranGiftIcon == null) return;
        showTranGiftIcon();
        IKLog.d("打泡泡动画-showTranGiftView--VISIBLE");
        tranGiftIcon.setVisibility(VISIBLE);
    }

    public final void showTranBg() {
        if (tranBg == null) return;
        tranBg.setVisibility(VISIBLE);
        if (tranBg.isAnimating()) return;
        tranBg.setLoops(0);
        tranBg.startAnimation();
    }

    /**
     * Fades hitLayout in over 100 ms and starts the beat set when the fade ends; a call while the
     * fade runs is ignored. The animator and its listener are built once and kept until clearAll
     * discards them.
     */
    public void playUpAnim() {
        if (upAnimator != null && upAnimator.isRunning()) return;
        if (upAnimator == null) {
            PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            upAnimator = ObjectAnimator.ofPropertyValuesHolder(hitLayout, pvhA);
            upAnimator.setDuration(100);
            upAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    showHitLayout();
                    // Backgrounds are stopped here and restarted by the beat start callback, so
                    // each bill's loops begin together with the first beat.
                    hidePackBg();
                    hideTranBg();
                    hideOpenBg();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    IKLog.d("打泡泡动画-upAnim--onAnimationEnd");
                    playBeatAnim();
                }
            });
        }
        upAnimator.start();
    }

    /**
     * Entry point once gifts are queued: used of -1 only logs, any other value becomes the
     * countdown start through startBill and triggers the fade-in. size is used only in that log.
     */
    public final void onBillSize(String bill, int size, int used) {
        if (used == -1) {
            IKLog.d("打泡泡动画-长连接返回:-bill:" + bill + "--->size:" + size);
            return;
        }
        startBill(bill, used);
        playUpAnim();
    }

    public final void showGiftIcon() {
        if (giftIcon == null) return;
        setGiftIcon();
        giftIcon.setVisibility(VISIBLE);
    }

    public final void showHitLayout() {
        if (hitLayout == null) return;
        hitLayout.setVisibility(VISIBLE);
    }

    /**
     * Null or empty lists are ignored. Up to 50 ids are enqueued on the calling thread; larger
     * lists go through handleBigGiftList, which starts playback before the whole list is queued.
     */
    public void handleGiftList(final String bill, final List<Integer> gifts, final int used) {
        if (ListUtils.isEmpty(gifts)) return;
        int size = gifts.size();
        IKLog.d("打泡泡动画-" + "bill:" + bill + "--->size:" + size + "--->used:" + used);
        if (size > 50) {//礼物数量多时异步处理
            handleBigGiftList(bill, gifts, used);
        } else {
            enqueueSmallList(bill, gifts, used);
        }
    }

    /**
     * Enqueues every non-null id synchronously and only then starts the bill, so the queue is
     * filled before the first beat polls it.
     */
    public final void enqueueSmallList(final String bill, final List<Integer> gifts, final int used) {
        Observable.from(gifts).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer giftId) {
                if(giftId == null)return;
                enqueueGift(giftId, bill);
            }
        }, Iterables.getPrintStackTrace());
        onBillSize(bill, gifts.size(), used);
    }

    /**
     * Runs one beat cycle per remaining gift. Example: giftCount 3 gives repeatCount 2, so three
     * cycles show x 3, x 2 and x 1 and leave giftCount at 0. A missing queue or view ends the
     * sequence by clearing animStarting; a call while the set runs is ignored.
     */
    public final void playBeatAnim() {
        if (giftQueues == null || ListUtils.isEmpty(giftQueues.get(billId)) || numText == null || stickView == null) {
            animStarting = false;
            return;
        }
        if (beatAnimSet != null && beatAnimSet.isRunning()) return;
        repeatCount = giftCount - 1;
        if (repeatCount < 0) {
            repeatCount = 0;
        }
        // These calls push the current animDuration and repeatCount into the cached animators even
        // when the set already exists, since each bill may have a different count and cycle
        // length.
        createStickRotateAnimator();
        createNumScaleAnimator();
        createGiftScaleAnimator();
        if (beatAnimSet == null) {
            beatAnimSet = new AnimatorSet();
            // Only the gift scale animator gets the cycle listener; the three animators share
            // duration and repeat count, so they start, repeat and end together.
            createGiftScaleAnimator().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    IKLog.d("打泡泡动画-mAnimSetBeat--onAnimationStart");
                    if (digListener != null) {
                        digListener.onStart();
                    }
                    // The counter shows the value before the decrement, so the first cycle of a
                    // 3-gift bill shows x 3.
                    setTextNum(giftCount);
                    decrementGiftCount();
                    // showGiftIcon polls the next gift from the queue into currentGift.
                    showGiftIcon();
                    showPackBg();
                    showTranBg();
                    showOpenBg();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Cleared before playTranGiftAnim so the end callback of the final fly-off
                    // treats the sequence as finished, resets the view and shows the toast.
                    animStarting = false;
                    IKLog.d("打泡泡动画-mAnimSetBeat--onAnimationEnd-isAnimStarting:" + animStarting);
                    hideGiftIcon();
                    hideOpenBg();
                    playTranGiftAnim();
                    if (digListener != null) {
                        digListener.onStop();
                    }
                }


                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    IKLog.d("打泡泡动画-mAnimSetBeat--onAnimationRepeat");
                    setTextNum(giftCount);
                    decrementGiftCount();
                    hideGiftIcon();
                    // The fly-off starts before showGiftIcon, so it takes currentGift while that
                    // still holds the gift of the cycle just ended; swapping the two calls would
                    // fly the next gift instead.
                    playTranGiftAnim();
                    showGiftIcon();
                }
            });
            // The three animators are joined into the set only when it is first built; later calls
            // reuse that set.
            beatAnimSet.play(createStickRotateAnimator()).with(createNumScaleAnimator()).with(createGiftScaleAnimator());
        }
        beatAnimSet.start();
    }

    public final void hideGiftIcon() {
        if (giftIcon == null) return;
        giftIcon.setVisibility(INVISIBLE);
    }

    public final void hideOpenBg() {
        if (openBg != null) {
            openBg.setVisibility(INVISIBLE);
            openBg.stopAnimation();
        }
    }

    public final void hidePackBg() {
        if (packBg != null) {
            packBg.setVisibility(INVISIBLE);
            packBg.stopAnimation();
        }
    }

    public final void hideTranGiftIcon() {
        if (tranGiftIcon == null) return;
        tranGiftIcon.setVisibility(INVISIBLE);
    }

    public final void hideTranBg() {
        if (tranBg != null) {
            tranBg.setVisibility(INVISIBLE);
            tranBg.stopAnimation();
        }
    }

    /**
     * Starts the fly-off of currentGift, restarting it if the previous one still runs. If the
     * animator cannot be built because tranGiftIcon is missing, the view is reset at once.
     */
    public final void playTranGiftAnim() {
        if (tranGiftAnimator == null) {
            tranGiftAnimator = createTranGiftAnimator();
            if (tranGiftAnimator == null) {
                resetViews();
                return;
            }
            tranGiftAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    IKLog.d("打泡泡动画-mAnimSetTran--onAnimationStart");
                    showTranGiftView();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    IKLog.d("打泡泡动画-tranGiftAnim--onAnimationEnd:queue is empty:" + ListUtils.isEmpty(giftQueues.get(billId)) + "-->isAnimStarting:" + animStarting);
                    hideTranGiftIcon();
                    // While the bill is still playing only the flying icon is hidden; once
                    // animStarting is false this end is taken as the finish of the whole sequence.
                    if (!animStarting) {
                        resetViews();
                        cancelBeatAnim();
                        ToastHelper.getInstance(getContext()).show(getContext().getResources().getString(R.string.e7));
                        IKLog.d("打泡泡动画-tranGiftAnim--null");
                    }
                }
            });
        }
        // Cancelling fires onAnimationEnd, which hides the icon before start shows it again.
        if (tranGiftAnimator.isRunning()) {
            IKLog.d("打泡泡动画-tranGiftAnim--cancel");
            tranGiftAnimator.cancel();
        }
        tranGiftAnimator.start();
    }

    /**
     * Builds, once, an animator that shrinks the flying icon to 40% while moving it from its own
     * centre to 25 dp left of and 20 dp above the screen's lower right corner. Positions are read
     * only at first creation, so later layout changes do not move the target.
     */
    public final ObjectAnimator createTranGiftAnimator() {
        if (tranGiftIcon == null) return null;
        if (tranGiftAnimator == null) {
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.4f);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.4f);

            int[] point = new int[2];
            tranGiftIcon.getLocationInWindow(point);

            int x = point[0] + tranGiftIcon.getMeasuredWidth() / 2;
            int y = point[1] + tranGiftIcon.getMeasuredHeight() / 2;

            // A zero coordinate means the icon has no window position yet, so the bottom centre of
            // the screen, 10 dp up, is used instead.
            if (x == 0 || y == 0) {
                x = DensityUtils.getScreenWidth(getContext()) / 2;
                y = DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(getContext(), 10f);
            }

            // Example: screen 1080 x 1920, icon centre at (540, 1500) and 3 px per dp give deltaX
            // 540 and deltaY 420, so the targets are 465 and 360 px.
            final int deltaX = DensityUtils.getScreenWidth(getContext()) - x;
            final int deltaY = DensityUtils.getScreenHeight(getContext()) - y;

            final float desX = deltaX - DensityUtils.dp2px(getContext(), 25f);
            final float desY = deltaY - DensityUtils.dp2px(getContext(), 20f);

            PropertyValuesHolder pvhTranX = PropertyValuesHolder.ofFloat("translationX", 0, desX);
            PropertyValuesHolder pvhTranY = PropertyValuesHolder.ofFloat("translationY", 0, desY);
            tranGiftAnimator = ObjectAnimator.ofPropertyValuesHolder(tranGiftIcon, pvhScaleX, pvhScaleY, pvhTranX, pvhTranY);
            // Duration follows animDuration minus 100 ms.
            updateTranAnimDuration();
        }
        return tranGiftAnimator;
    }


    /**
     * Walks the list on an io thread but handles each id on the main thread, so queue and
     * dropIndex updates stay on one thread. Playback starts when the 25th non-null id is queued,
     * and the rest keep arriving while the first beats run.
     */
    public final void handleBigGiftList(final String bill, final List<Integer> gifts, final int used) {
        dropIndex = 0;
        Observable.from(gifts).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer giftId) {
                if(giftId == null)return;
                dropIndex++;
                enqueueGift(giftId, bill);
                if (dropIndex == 25) {
                    IKLog.d("打泡泡动画-" + "handleBigSizeGiftList" + bill + " index:" + dropIndex);
                    onBillSize(bill, gifts.size(), used);
                }
            }
        }, Iterables.getPrintStackTrace());
    }

    /**
     * Turns an id into its config through the presenter and appends it to the bill's queue,
     * creating the queue on first use. Ids without a config are dropped, so a queue can hold fewer
     * gifts than giftCount.
     */
    public final void enqueueGift(int giftId, String bill) {
        if (presenter == null) return;
        if (giftQueues == null) return;
        GameBubbleConfig.Gift gift = presenter.getGiftConfig(giftId);
        if (gift == null) return;
        ConcurrentLinkedQueue<GameBubbleConfig.Gift> queue = giftQueues.get(bill);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            queue.offer(gift);
            giftQueues.put(bill, queue);
        } else {
            queue.offer(gift);
        }
    }

    public final void cancelBeatAnim() {
        if (beatAnimSet == null) return;
        if (!beatAnimSet.isRunning()) return;
        beatAnimSet.cancel();
    }

    /**
     * Stops and clears the three SVGA views. Only if some bill was queued does it cancel the beat,
     * detach the listeners and drop the cached animators so the next bill rebuilds them, then
     * empty every queue; with no queues it just clears animStarting.
     */
    public void clearAll() {
        IKLog.d("打泡泡动画-clear-bill:" + billId);
        if (packBg != null) {
            packBg.stopAnimation();
            packBg.clear();
        }
        if (tranBg != null) {
            tranBg.stopAnimation();
            tranBg.clear();
        }
        if (openBg != null) {
            openBg.stopAnimation();
            openBg.clear();
        }
        if (giftQueues == null || giftQueues.isEmpty()) {
            animStarting = false;
            return;
        }
        // Cleared before the cancel so callbacks set off by it see the sequence as over.
        animStarting = false;
        cancelBeatAnim();
        if (upAnimator != null) {
            upAnimator.removeAllListeners();
            upAnimator = null;
        }
        if (createGiftScaleAnimator() != null) {
            createGiftScaleAnimator().removeAllListeners();
            // Dropping the set makes playBeatAnim build a new one and attach a fresh listener,
            // since the old listener was just removed.
            beatAnimSet = null;
        }
        if (createTranGiftAnimator() != null) {
            createTranGiftAnimator().removeAllListeners();
            tranGiftAnimator = null;
        }
        if (giftQueues == null || giftQueues.isEmpty()) return;
        ConcurrentLinkedQueue<GameBubbleConfig.Gift> queue = giftQueues.get(billId);
        if (queue != null) {
            queue.clear();
        }
        giftQueues.clear();
    }

    public final void decrementGiftCount() {
        giftCount--;
    }

    /**
     * Swings the stick from 0 to 30 degrees about its bottom right corner; the pivot comes from
     * the measured size at first creation, so the stick must be laid out by then. Duration and
     * repeat count are reapplied on every call.
     */
    public final ObjectAnimator createStickRotateAnimator() {
        if (stickRotateAnimator == null) {
            stickView.setPivotX(stickView.getMeasuredWidth());
            stickView.setPivotY(stickView.getMeasuredHeight());
            stickRotateAnimator = ObjectAnimator.ofFloat(stickView, "rotation", 0, 30);
            stickRotateAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resetHitLayout();
                }
            });
        }
        stickRotateAnimator.setDuration(animDuration);
        stickRotateAnimator.setRepeatCount(repeatCount);
        return stickRotateAnimator;
    }

    /**
     * Pops the gift icon in from zero to full size once per cycle; returns null when giftIcon is
     * missing.
     */
    public final ObjectAnimator createGiftScaleAnimator() {
        if (giftIcon == null) return null;
        if (giftScaleAnimator == null) {
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
            giftScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(giftIcon, pvhScaleX, pvhScaleY);
        }
        giftScaleAnimator.setDuration(animDuration);
        giftScaleAnimator.setRepeatCount(repeatCount);
        return giftScaleAnimator;
    }

    /**
     * Pulses the counter up to 1.4 times its size and back within each cycle.
     */
    public final ObjectAnimator createNumScaleAnimator() {
        if (numText == null) return null;
        if (numScaleAnimator == null) {
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.4f, 1f);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.4f, 1f);
            numScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(numText, pvhScaleX, pvhScaleY);
        }
        numScaleAnimator.setDuration(animDuration);
        numScaleAnimator.setRepeatCount(repeatCount);
        return numScaleAnimator;


    }

    /**
     * Hides the whole view along with every background and icon; used when the sequence ends or
     * the fly-off cannot be built.
     */
    public final void resetViews() {
        hideView();
        hidePackBg();
        resetHitLayout();
        hideTranBg();
        hideOpenBg();
        hideTranGiftIcon();
        hideGiftIcon();
    }

    public final void resetHitLayout() {
        if (hitLayout == null) return;
    }

    public final void hideView() {
        setVisibility(GONE);
    }

    public final void showView() {
        setVisibility(VISIBLE);
    }

    /**
     * Prepares a bill before the fade-in: stores the count and key, marks playback as started,
     * loads any SVGA not yet loaded, hides both gift icons and shows the view. Bills above 200
     * gifts use 250 ms cycles instead of 300, which also shortens the fly-off to 150 ms instead of
     * 200.
     */
    public final void startBill(String bill, int count) {
        giftCount = count;
        billId = bill;
        animStarting = true;
        loadPackSvga();
        loadOpenSvga();
        loadTranBgSvga();
        hideTranGiftIcon();
        hideGiftIcon();
        setTextNum(giftCount);
        showView();
        animDuration = count > 200 ? 250 : 300;
        updateTranAnimDuration();
    }

    @Override
    public int getLayoutId() {
        return R.layout.na;
    }

    @Override
    public void initView() {
        // Looks up the child views and starts with the SVGA views and icons hidden; the loaded
        // flags are reset so the first startBill parses every file.
        hitLayout = (LinearLayout) findViewById(R.id.rl_hit);
        stickView = (ImageView) findViewById(R.id.iv_stick);
        numText = (TextView) findViewById(R.id.tv_num);
        giftIcon = (SimpleDraweeView) findViewById(R.id.gift_icon);
        tranGiftIcon = (SimpleDraweeView) findViewById(R.id.gift_icon_tran);
        packBg = (SVGAImageView) findViewById(R.id.bubble_pack_bg);
        packBg.setVisibility(INVISIBLE);
        tranBg = (SVGAImageView) findViewById(R.id.bubble_tran_bg);
        tranBg.setVisibility(INVISIBLE);
        openBg = (SVGAImageView) findViewById(R.id.bubble_open_bg);
        openBg.setVisibility(INVISIBLE);
        hideGiftIcon();
        hideTranGiftIcon();
        svgaParser = new SVGAParser(this.getContext());
        tranBgLoaded = false;
        packLoaded = false;
        openLoaded = false;
    }

    public boolean isAnimStarting() {
        return animStarting;
    }

    /**
     * Parses the asset asynchronously and, on success, sets it on openBg looping without end,
     * since SVGAPlayer treats zero loops as infinite. Errors leave openLoaded false so a later
     * startBill tries again.
     */
    public final void loadOpenSvga() {
        if (openLoaded) return;
        try {
            svgaParser.parse("bubble/bubble_pack.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (openBg == null) return;
                    com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem); //加载完毕的Svga数据生成Drawable，展示到View上
                    openBg.setImageDrawable(drawable);
                    openBg.setLoops(0);
                    openBg.startAnimation();
                    openLoaded = true;
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same pattern as loadOpenSvga, driving packBg and packLoaded.
     */
    public final void loadPackSvga() {
        if (packLoaded) return;
        try {
            svgaParser.parse("bubble/bubble_pack.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (packBg == null) return;
                    com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem); //加载完毕的Svga数据生成Drawable，展示到View上
                    packBg.setImageDrawable(drawable);
                    packBg.setLoops(0);
                    packBg.startAnimation();
                    packLoaded = true;
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same pattern for the transfer background, driving tranBg and tranBgLoaded.
     */
    public final void loadTranBgSvga() {
        if (tranBgLoaded) return;
        try {
            svgaParser.parse("bubble/bubble_tran_bg.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (tranBg == null) return;
                    com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem); //加载完毕的Svga数据生成Drawable，展示到View上
                    tranBg.setImageDrawable(drawable);
                    tranBg.setLoops(0);
                    tranBg.startAnimation();
                    tranBgLoaded = true;
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setOnDigListener(AnimStateListener listener) {
        digListener = listener;
    }

    public void setPresenter(GameBubbleView presenter) {
        this.presenter = presenter;
    }

    /**
     * onStart fires when the first beat cycle starts and onStop after the last one ends, not on
     * each repeat.
     */
    public interface AnimStateListener {

        void onStart();

        void onStop();
    }

    /**
     * Takes the head of the current bill's queue into currentGift and loads its image. An empty or
     * missing queue leaves currentGift and the icon unchanged, so the previous gift stays shown.
     */
    public final void setGiftIcon() {
        if (giftIcon == null) return;
        if (giftQueues == null || giftQueues.isEmpty()) return;
        ConcurrentLinkedQueue<GameBubbleConfig.Gift> queue = giftQueues.get(billId);
        if (queue == null || queue.isEmpty()) return;
        IKLog.d("打泡泡动画-setGiftIcon size:" + queue.size());
        currentGift = queue.poll();
        IKLog.d("打泡泡动画-setGiftIcon name:" + currentGift.name + "  url:" + currentGift.image);
        FrescoLoader.loadWithoutResize(giftIcon, currentGift.image, ImageRequest.CacheChoice.SMALL);
    }

    /**
     * Shows currentGift on the flying icon; does nothing before the first gift is polled.
     */
    public final void showTranGiftIcon() {
        if (tranGiftIcon == null) return;
        if (currentGift == null) return;
        IKLog.d("打泡泡动画-showTranGiftView name:" + currentGift.name + "  url:" + currentGift.image);
        FrescoLoader.loadWithoutResize(tranGiftIcon, currentGift.image, ImageRequest.CacheChoice.SMALL);
    }

    /**
     * Keeps the fly-off 100 ms shorter than one beat cycle, e.g. 200 ms for 300 ms cycles. Does
     * nothing until the animator exists, so createTranGiftAnimator calls it again after building
     * one.
     */
    public final void updateTranAnimDuration() {
        if (tranGiftAnimator == null) return;
        tranGiftAnimator.setDuration(animDuration - 100);
    }
}
