/*
 * Shows one sender's gift to one receiver as an animated banner with the sender's nickname, the
 * gift icon and a gradient "×N" combo counter. showGiftQueued binds the gift, builds the counter's
 * scale animator and queues the first count, which is shown once the slide-in animation ends.
 * Further counts from showGiftRepeat wait in continueQueue, and SendAnimatorListener drains one
 * entry each time the animator finishes, with the animating flag keeping counts from overlapping.
 * Each shown count reposts hideRunnable, so a pause in combos fades the view out and hide() resets
 * state and notifies the callback. showGiftOnce shows a gift without a counter and schedules its
 * own fade.
 */
package com.cyvozo.gift.continuegift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.font.FontCache;
import app.fresco.util.FrescoLoader;
import app.fresco.util.PicLoadUtils;
import app.util2.StringUtils;
import app.gift.continuegift.GiftChannelView;
import app.gift.continuegift.GiftViewCallback;
import app.gift.repository.GiftRepository;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.resource.BundleResourceModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class MultiLiveGiftView extends CustomBaseViewRelative implements GiftChannelView,
        View.OnClickListener {
    /**
     * Background image behind the nickname and icon; setBundleInfo may swap it for a bundle
     * background, and hide restores the default drawable.
     */
    public SimpleDraweeView backgroundView;
    /**
     * Container of the counter texts; this is the target that sendAnimator scales and fades in.
     */
    public RelativeLayout numberLayout;
    public TextView infoText;
    public TextView logText;
    public TextView timesText;
    /**
     * Shadow copies get the same text as logText and timesText but keep their plain paint, since
     * initView sets a gradient shader only on the two front texts.
     */
    public TextView logShadowText;
    public TextView timesShadowText;
    public SimpleDraweeView giftIconView;

    /**
     * The sender and receiver pair identifies what this channel is showing, and canShowGift
     * matches against it; hide clears only senderUser, which is enough to make canShowGift return
     * false.
     */
    public UserModel senderUser;
    public UserModel receiverUser;
    public GiftModel giftModel;
    public GiftResourceModel giftResourceModel;

    /**
     * FIFO of combo counts not yet displayed: offer appends at the tail and poll takes the oldest
     * entry.
     */
    public LinkedList<ContinueGiftModel> continueQueue = new LinkedList();
    /**
     * True from the start to the end of sendAnimator, as set by SendAnimatorListener;
     * showGiftRepeat uses it to decide whether to show a count now or leave it queued.
     */
    public boolean animating = false;

    /**
     * Created only by playEntryAnimation, so showContinueGift relies on showGiftQueued having run
     * for this view first.
     */
    public AnimatorSet sendAnimator;
    public GiftViewCallback callback;
    public BundleResourceModel bundleResourceModel;
    public GiftResourceExtraModel giftExtraModel;
    /**
     * Holds the fade-out set built by fadeOut, so that a new combo count can cancel a fade already
     * in progress.
     */
    public AnimationSet comboAnimation = null;
    /**
     * Created on the constructing thread's looper; it carries the delayed counter text and
     * hideRunnable, and onDetachedFromWindow empties it.
     */
    public Handler handler = new Handler();
    public int currentSenderId = 0;

    public MultiLiveGiftView(Context context) {
        super(context);
    }

    /**
     * hide and startShowAnimation call the callback without a null check, and the other two
     * constructors leave it null.
     */
    public MultiLiveGiftView(Context context, GiftViewCallback callback) {
        super(context);
        this.callback = callback;
    }

    public MultiLiveGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        // Starts hidden; the show methods make it visible and hide makes it invisible again.
        this.setVisibility(View.INVISIBLE);
        this.backgroundView = (SimpleDraweeView) findViewById(R.id.continue_info_background);
        FrescoLoader.setResourceImage(this.backgroundView, R.drawable.continue_gift_bg);
        this.numberLayout = (RelativeLayout) this.findViewById(R.id.continue_num);
        this.infoText = (TextView) findViewById(R.id.txt_gift_info);
        this.giftIconView = (SimpleDraweeView) findViewById(R.id.img_gift_icon);
        this.giftIconView.setVisibility(View.INVISIBLE);
        this.timesText = (TextView) findViewById(R.id.txt_times);
        this.logText = (TextView) findViewById(R.id.txt_log);
        this.logShadowText = (TextView) findViewById(R.id.txt_log_shadow);
        this.timesShadowText = (TextView) findViewById(R.id.txt_times_shadow);
        Typeface tf = FontCache.getInstance().loadTypeface(getContext().getAssets(), "DINNextW1GNum-BoldItalic.ttf");
        this.timesText.setTypeface(tf);
        this.logText.setTypeface(tf);
        this.logShadowText.setTypeface(tf);
        this.timesShadowText.setTypeface(tf);
        // Measuring with a zero spec, which is UNSPECIFIED, gives the texts their natural heights
        // before layout, so the gradients below get a non-zero height.
        this.numberLayout.measure(0, 0);
        // Vertical gradient running from color_2 at the top to color_1 at the measured text
        // height, repeating beyond it.
        Shader shader = new LinearGradient(0, 0, 0, this.timesText.getMeasuredHeight(), ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_2), ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_1), Shader.TileMode.REPEAT);
        Shader shaderWord = new LinearGradient(0, 0, 0, this.logText.getMeasuredHeight(), ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_2), ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_1), Shader.TileMode.REPEAT);
        this.timesText.getPaint().setShader(shader);
        this.logText.getPaint().setShader(shaderWord);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_multi_live_room_gift;
    }

    /**
     * Returns true only when both arguments have non-zero ids and they equal the bound sender and
     * receiver; a null argument, a zero id or an unbound channel all give false.
     */
    @Override
    public boolean canShowGift(UserModel sender, UserModel receiver) {
        if (null != sender && sender.id != 0 && null != receiver && receiver.id != 0 && this.senderUser != null && this.receiverUser != null) {
            return sender.id == this.senderUser.id && receiver.id == this.receiverUser.id;
        } else {
            return false;
        }
    }

    /**
     * Three cases: a bundle with a non-empty background loads that URI, a bundle without one uses
     * the default drawable, and no bundle for bundle_effect_id also falls back to the default.
     */
    private void setBundleInfo(GiftModel gift) {
        this.bundleResourceModel = GiftRepository.getInstance().getBundleResource(gift.bundle_effect_id);
        if (null != this.bundleResourceModel) {
            if (!StringUtils.isEmpty(this.bundleResourceModel.background)) {
                this.backgroundView.setImageURI(this.bundleResourceModel.background);
            } else {
                FrescoLoader.setResourceImage(this.backgroundView, R.drawable.continue_gift_bg);
            }
        } else {
            this.setDefaultBackground();
        }

    }

    @Override
    public void setCurrentSenderId(int id) {
        this.currentSenderId = id;
    }

    /**
     * Sets the front and shadow texts alike; for example, time 5 shows "×" beside "5".
     */
    private void setContinueTime(int time) {
        this.logText.setText("×");
        this.timesText.setText(String.valueOf(time));
        this.logShadowText.setText("×");
        this.timesShadowText.setText(String.valueOf(time));
    }

    public final void clearTexts() {
        this.logText.setText("");
        this.timesText.setText("");
        this.logShadowText.setText("");
        this.timesShadowText.setText("");
    }

    /**
     * Cancels only while the fade is still the view's current animation, so a show animation that
     * has since replaced it is not touched.
     */
    public final void cancelComboAnimation() {
        if (this.comboAnimation != null && this.comboAnimation == this.getAnimation()) {
            this.comboAnimation.cancel();
        }
    }

    /**
     * Returns early when the gift ids match and the resource ids match (a null on either side
     * counts as a match) and the bundle_effect_id is unchanged; for example, gift 7 with bundle 3
     * arriving while gift 7 with bundle 4 is bound falls through and reloads the icon and
     * background.
     */
    public final void updateBundleIfChanged(final GiftModel gift, final GiftResourceModel resource) {
        if ((gift == null || this.giftModel == null || gift.id == this.giftModel.id) && (resource == null || this.giftResourceModel == null || resource.id == this.giftResourceModel.id)) {
            if (gift == null || this.giftModel == null || gift.bundle_effect_id == this.giftModel.bundle_effect_id) {
                return;
            }
        }

        this.giftModel = gift;
        this.loadGiftIcon(gift, resource);
    }

    /**
     * Clears the counter, cancels the pending hide and restarts sendAnimator; the count text is
     * posted with the same delay as the animator's start delay, so the digits appear just as the
     * pop begins.
     */
    public final void showContinueGift(final ContinueGiftModel model, final boolean isPlayAnim) {
        IKLog.i("playSendAnim", "seq:" + model.seq + ";isFirst=" + isPlayAnim, new Object[0]);
        this.updateBundleIfChanged(model.giftModel, model.giftResourceModel);
        this.clearTexts();
        this.setVisibility(View.VISIBLE);
        this.handler.removeCallbacks(this.hideRunnable);
        // The first count, which comes after the slide-in, uses the business_integer_360 delay,
        // while later counts use the shorter business_integer_200.
        if (isPlayAnim) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    MultiLiveGiftView.this.setContinueTime(model.seq);
                }
            }, (long) this.getResources().getInteger(R.integer.business_integer_360));
            this.sendAnimator.setStartDelay((long) this.getResources().getInteger(R.integer.business_integer_360));
            this.sendAnimator.start();
        } else {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    MultiLiveGiftView.this.setContinueTime(model.seq);
                }
            }, (long) this.getResources().getInteger(R.integer.business_integer_200));
            this.sendAnimator.setStartDelay((long) this.getResources().getInteger(R.integer.business_integer_200));
            this.sendAnimator.start();
        }

        // Reposted on every count, so each new count pushes the fade 1300 ms later and the view
        // fades only after counts stop arriving.
        this.handler.postDelayed(this.hideRunnable, 1300L);
    }

    public void setDefaultBackground() {
        FrescoLoader.setResourceImage(this.backgroundView, R.drawable.continue_gift_bg);
    }

    @Override
    public boolean isVisible() {
        return this.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows a gift without queueing a count; startShowAnimation(false) schedules the fade when the
     * slide-in ends.
     */
    @Override
    public void showGiftOnce(GiftModel mGiftModel, GiftResourceModel mGiftResourceModel, UserModel sender, UserModel receiver) {
        this.setVisibility(View.VISIBLE);
        this.timesText.setText("");
        this.timesShadowText.setText("");
        this.bindGift(mGiftModel, mGiftResourceModel, sender, receiver);
        this.startShowAnimation(false);
        // Cleared after binding, so later gift-id and bundle comparisons in updateBundleIfChanged
        // see no bound gift.
        this.giftModel = null;
    }

    @Override
    public void showGiftQueued(GiftModel mGiftModel, GiftResourceModel mGiftResourceModel, UserModel sender, UserModel receiver, int seq) {
        // Sequence numbers below 1 are raised to 1; for example, a seq of 0 is shown as "×1".
        int msrc = seq < 1 ? 1 : seq;
        this.setVisibility(View.VISIBLE);
        this.logText.setText("");
        this.timesText.setText("");
        this.logShadowText.setText("");
        this.timesShadowText.setText("");
        this.giftIconView.setVisibility(View.INVISIBLE);
        this.bindGift(mGiftModel, mGiftResourceModel, sender, receiver);
        // Builds the animator before the first count is queued, since showContinueGift starts
        // sendAnimator when the slide-in ends.
        this.playEntryAnimation();
        ContinueGiftModel model = new ContinueGiftModel();
        model.giftModel = mGiftModel;
        model.giftResourceModel = mGiftResourceModel;
        model.seq = msrc;
        this.continueQueue.offer(model);
        IKLog.i("start", "seq:" + model.seq, new Object[0]);
        this.startShowAnimation(true);
    }

    @Override
    public void showGiftRepeat(GiftModel gift, GiftResourceModel resource, int seq) {
        // Checked before offering, so it reports whether anything was already waiting; if
        // something was, the new count simply queues behind it.
        boolean giftFinished = this.continueQueue.isEmpty();
        ContinueGiftModel model = new ContinueGiftModel();
        model.giftModel = gift;
        model.giftResourceModel = resource;
        model.seq = seq;
        this.continueQueue.offer(model);
        IKLog.i("onceMore", "seq:" + model.seq, new Object[0]);
        // With nothing waiting, a running fade is cancelled, and the count is shown at once unless
        // the animator is still running, in which case SendAnimatorListener picks it up at its
        // end. For example, counts 2 and 3 arriving during the slide-in after count 1 queue as
        // [1,2,3], and the slide-in end and two animator ends then show them in order.
        if (giftFinished) {
            this.cancelComboAnimation();
            if (!this.animating) {
                this.showContinueGift(this.continueQueue.poll(), false);
            }
        }

    }

    /**
     * receiverUser and continueQueue are left as they are; the callback hears the visibility
     * change before the dismiss.
     */
    @Override
    public void hide() {
        this.giftModel = null;
        this.senderUser = null;
        this.setVisibility(View.INVISIBLE);
        this.handler.removeCallbacks(this.hideRunnable);
        this.callback.onVisibilityChanged(false);
        this.callback.onDismiss();
        this.setDefaultBackground();
    }

    // View.onDraw
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Stores the pair that canShowGift checks and the ids used by updateBundleIfChanged, then
     * shows the nickname and loads the icon and background.
     */
    public final void bindGift(GiftModel giftModel, GiftResourceModel giftResourceModel, UserModel sender, UserModel receive) {
        this.giftModel = giftModel;
        this.senderUser = sender;
        this.receiverUser = receive;
        if (null != this.senderUser) {
            this.currentSenderId = sender.id;
        }

        this.giftResourceModel = giftResourceModel;
        this.infoText.setText(sender.nick);
        this.loadGiftIcon(giftModel, giftResourceModel);
    }

    /**
     * Loads the static picture at 44 by 44 dp first; when extra parses to a model with a webp_url
     * and type 2, an auto-playing Fresco controller for that URL replaces it.
     */
    public final void loadGiftIcon(GiftModel giftModel, GiftResourceModel giftResourceModel) {
        this.setBundleInfo(giftModel);
        this.giftIconView.setVisibility(View.VISIBLE);
        PicLoadUtils.loadPicDp(giftResourceModel.pic, this.giftIconView, 0, 44, 44);
        this.giftExtraModel = GiftResourceExtraModel.parseEffectModel(giftResourceModel.extra);
        if (this.giftExtraModel != null && this.giftExtraModel.webp_url != null && this.giftExtraModel.type == 2) {
            Uri uri = Uri.parse(this.giftExtraModel.webp_url);
            // The icon's tag records the last animated URL, so the same URL is not rebuilt into a
            // new controller and restarted.
            if (StringUtils.isEmpty((String) this.giftIconView.getTag(R.id.img_gift_icon)) || !this.giftIconView.getTag(R.id.img_gift_icon).equals(this.giftExtraModel.webp_url)) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                this.giftIconView.setController(controller);
            }

            this.giftIconView.setTag(R.id.img_gift_icon, this.giftExtraModel.webp_url);
        } else {
            // Clearing the tag makes the next animated gift build its controller again, even if
            // its URL matches one shown earlier.
            this.giftIconView.setTag(R.id.img_gift_icon, null);
        }

    }

    /**
     * Replaces sendAnimator with a fresh set and one new listener, so listeners do not pile up
     * across gifts.
     */
    public final void playEntryAnimation() {
        this.buildScaleAnimator(this.numberLayout);
        this.sendAnimator.addListener(new SendAnimatorListener(this));
    }

    /**
     * Both scales overshoot from 2.5 down to 0.8, rebound to 1.3 and settle at 1.0 over
     * business_integer_360, while alpha fades in over the shorter business_integer_120.
     */
    public final void buildScaleAnimator(View target) {
        this.sendAnimator = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(target, View.SCALE_X, new float[]{2.5F, 0.8F, 1.3F, 1.0F});
        anim1.setInterpolator(new DecelerateInterpolator());
        anim1.setDuration((long) this.getResources().getInteger(R.integer.business_integer_360));
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(target, View.SCALE_Y, new float[]{2.5F, 0.8F, 1.3F, 1.0F});
        anim2.setInterpolator(new DecelerateInterpolator());
        anim2.setDuration((long) this.getResources().getInteger(R.integer.business_integer_360));
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(target, View.ALPHA, new float[]{0.0F, 1.0F});
        anim3.setInterpolator(new DecelerateInterpolator());
        anim3.setDuration((long) this.getResources().getInteger(R.integer.business_integer_120));
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(target, View.SCALE_X, new float[]{1.0F, 1.0F});
        anim4.setInterpolator(new DecelerateInterpolator());
        anim4.setDuration((long) this.getResources().getInteger(R.integer.business_integer_240));
        this.sendAnimator.play(anim1).with(anim2).with(anim3);
        // anim4 holds scale X at 1.0 after anim1, which extends the set by business_integer_240,
        // so animating stays true for that extra time.
        this.sendAnimator.play(anim4).after(anim1);
    }

    /**
     * With isFirst true the end of the slide-in shows the first queued count; otherwise it
     * schedules the fade.
     */
    public final void startShowAnimation(final boolean isFirst) {
        Animation show = AnimationUtils.loadAnimation(this.getContext(), R.anim.continue_gift_show);
        show.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                MultiLiveGiftView.this.callback.onVisibilityChanged(true);
            }

            public void onAnimationEnd(Animation animation) {
                if (isFirst) {
                    if (!MultiLiveGiftView.this.continueQueue.isEmpty()) {
                        MultiLiveGiftView.this.showContinueGift((ContinueGiftModel) MultiLiveGiftView.this.continueQueue.poll(), true);
                    }
                } else {
                    MultiLiveGiftView.this.scheduleHide();
                }

            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.startAnimation(show);
    }

    /**
     * Kept as one instance so that handler.removeCallbacks can cancel it in showContinueGift and
     * hide.
     */
    public Runnable hideRunnable = new Runnable() {
        public void run() {
            MultiLiveGiftView.this.fadeOut();
        }
    };

    /**
     * Posts through View.postDelayed with a new Runnable rather than through handler, so removing
     * hideRunnable does not cancel this fade.
     */
    public final void scheduleHide() {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                MultiLiveGiftView.this.fadeOut();
            }
        }, 1300L);
    }

    /**
     * The listener sits on the alpha child and calls hide when the fade ends; the duration set on
     * the AnimationSet is applied to its children.
     */
    public final void fadeOut() {
        int time = this.getResources().getInteger(R.integer.business_integer_240);
        this.comboAnimation = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
        this.comboAnimation.addAnimation(alpha);
        alpha.setAnimationListener(new HideAnimationListener(this));
        this.comboAnimation.setDuration(time);
        this.startAnimation(this.comboAnimation);
    }

    /**
     * Drops the bound references and pending counts without changing visibility or notifying the
     * callback.
     */
    @Override
    public void release() {
        this.senderUser = null;
        this.giftModel = null;
        if (null != this.continueQueue) {
            this.continueQueue.clear();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing all callbacks and messages drops any pending counter text and hideRunnable
        // posts.
        if (null != this.handler) {
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Compares against currentSenderId, which bindGift and setCurrentSenderId set and hide leaves
     * unchanged; a null user gives false.
     */
    @Override
    public boolean isCurrentSender(UserModel user) {
        return user == null ? false : user.id == this.currentSenderId;
    }

    /**
     * Turns the end of the fade-out into hide(), going through a WeakReference and doing nothing
     * once it has been cleared.
     */
    public class HideAnimationListener implements Animation.AnimationListener {
        public final WeakReference<MultiLiveGiftView> viewRef;

        public HideAnimationListener(MultiLiveGiftView view) {
            this.viewRef = new WeakReference(view);
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            MultiLiveGiftView instance = (MultiLiveGiftView) this.viewRef.get();
            if (instance != null) {
                instance.hide();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Toggles animating around each run of sendAnimator and, when a run ends, shows the next
     * queued count with the short delay, which restarts the animator; this repeats until the queue
     * is empty.
     */
    public class SendAnimatorListener implements Animator.AnimatorListener {
        public final WeakReference<MultiLiveGiftView> viewRef;

        public SendAnimatorListener(MultiLiveGiftView view) {
            this.viewRef = new WeakReference(view);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            MultiLiveGiftView instance = (MultiLiveGiftView) this.viewRef.get();
            if (instance != null) {
                instance.animating = true;
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            MultiLiveGiftView instance = (MultiLiveGiftView) this.viewRef.get();
            if (instance != null) {
                instance.animating = false;
                if (!instance.continueQueue.isEmpty()) {
                    instance.showContinueGift((ContinueGiftModel) MultiLiveGiftView.this.continueQueue.poll(), false);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
