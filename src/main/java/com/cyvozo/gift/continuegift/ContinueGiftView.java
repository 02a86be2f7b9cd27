/*
 * Shows one combo-gift banner with the sender's portrait and name, the gift icon and description,
 * and an animated "×N" count, then fades itself out. showGiftOnce and showGiftQueued bind the
 * sender, receiver and gift and start the slide-in animation; the queued path also builds the
 * count's enter animator and puts the first count in queue. showGiftRepeat adds later counts to
 * the same queue, and showGift takes one entry at a time, delays the count text and restarts the
 * enter animator, whose end listener clears playing and shows the next entry. Each show posts
 * hideRunnable on the shared handler, and the fade-out ends in hide, which notifies the
 * GiftViewCallback.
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.cyvozo.gift.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.resource.BundleResourceModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.base.AppContext;
import app.util2.StringUtils;
import app.font.FontCache;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.fresco.util.PicLoadUtils;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.user.UserActionHandler;
import gift.ui.continuebar.ContinueBarViews;
import app.gift.continuegift.GiftChannelView;
import app.gift.continuegift.GiftViewCallback;
import app.gift.repository.GiftRepository;
import app.gift.TextUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 连击礼物view
 */
public class ContinueGiftView extends RelativeLayout implements GiftChannelView, View.OnClickListener {

    /**
     * Pending combo entries: showGiftQueued and showGiftRepeat append, and poll takes them in
     * arrival order, either from the slide-in's end or from the enter animator's end.
     */
    public LinkedList<ContinueGiftModel> queue = new LinkedList<>();
    /**
     * True while the enter animator runs, as set by QueueAnimatorListener; while it is set,
     * showGiftRepeat leaves a new entry waiting instead of showing it.
     */
    public boolean playing = false;

    /**
     * Holds the fade-out set built by fadeOutAndHide, so that cancelShowAnimation can stop it when
     * a new count arrives.
     */
    public AnimationSet showAnimation = null;
    public SimpleDraweeView infoBackground;
    /**
     * Shared by hideRunnable and the delayed count updates; it uses the looper of the thread that
     * builds the view, and onDetachedFromWindow clears it.
     */
    public Handler handler = new Handler();
    public RelativeLayout continueNumLayout;
    public AnimatorSet enterAnimator;
    /**
     * Only the constructor that takes a callback sets this. startShowAnimation and hide call it
     * without a null check, so with the attribute constructor it must be assigned before anything
     * is shown.
     */
    public GiftViewCallback listener;

    /**
     * 当前正在显示的送礼人
     */
    public int currentSenderId = 0;

    /**
     * 当前送礼人id
     */
    @Override
    public void setCurrentSenderId(int id) {
        this.currentSenderId = id;
    }

    /**
     * When the fade-out's alpha animation ends, this calls hide on the referenced view if the view
     * is still reachable.
     */
    public class HideAnimationListener implements Animation.AnimationListener {
        public final WeakReference<ContinueGiftView> ref;

        public HideAnimationListener(ContinueGiftView gift) {
            super();
            ref = new WeakReference<>(gift);
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ContinueGiftView gift = this.ref.get();
            if (gift != null) {
                gift.hide();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public ContinueGiftView(Context context, GiftViewCallback listener) {
        super(context);
        this.listener = listener;
        init();
    }

    public ContinueGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Drains the queue through the count animator. playing is true while the animator runs; at its
     * end the next entry is shown with the shorter delay (isFirst false). That restarts the
     * animator, so entries play back to back until the queue is empty.
     */
    public class QueueAnimatorListener implements Animator.AnimatorListener {

        public final WeakReference<ContinueGiftView> weakReference;

        public QueueAnimatorListener(ContinueGiftView giftView) {
            super();
            weakReference = new WeakReference<>(giftView);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            ContinueGiftView giftView = weakReference.get();
            if (giftView != null) {
                giftView.playing = true;
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            ContinueGiftView giftView = weakReference.get();
            if (giftView != null) {
                giftView.playing = false;
                if (!giftView.queue.isEmpty()) {
                    giftView.showGift(queue.poll(), false);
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

    /**
     * A single display with no combo count: the texts are cleared, the gift is bound and slid in,
     * and the end of the slide-in posts the auto-hide. giftModel is reset afterwards, so a later
     * updateGiftIfChanged rebinds only when the resource id differs.
     */
    @Override
    public void showGiftOnce(GiftModel giftModel, GiftResourceModel giftResourceModel, UserModel senderModel, UserModel creatorModel) {
        setVisibility(VISIBLE);
        logText.setText("");
        timesText.setText("");
        logShadowText.setText("");
        timesShadowText.setText("");
        bindGift(giftModel, giftResourceModel, senderModel, creatorModel);
        startShowAnimation(false);
        this.giftModel = null;
    }

    @Override
    public void showGiftQueued(GiftModel giftModel, GiftResourceModel giftResourceModel, UserModel senderModel, UserModel creatorModel, int coboPeople) {
        // Counts below 1 become 1, so a count of 0 or -3 still shows ×1.
        int count = coboPeople < 1 ? 1 : coboPeople;
        setVisibility(VISIBLE);
        logText.setText("");
        timesText.setText("");
        logShadowText.setText("");
        timesShadowText.setText("");
        giftIcon.setVisibility(View.INVISIBLE);


        bindGift(giftModel, giftResourceModel, senderModel, creatorModel);
        // The enter animator is built here and later started by showGift, so this must have run at
        // least once before any call to showGift.
        startEnterAnimation();
        ContinueGiftModel model = new ContinueGiftModel();
        model.giftModel = giftModel;
        model.giftResourceModel = giftResourceModel;
        model.seq = count;
        queue.offer(model);
        // With fromQueue true, the end of the slide-in pops the entry just queued and shows it
        // with the longer first delay, instead of posting the auto-hide.
        startShowAnimation(true);
    }

    /**
     * Each call replaces enterAnimator with a new set and attaches a fresh QueueAnimatorListener,
     * so only the newest animator drains the queue.
     */
    public final void startEnterAnimation() {
        buildScaleAnimator(continueNumLayout);
        enterAnimator.addListener(new QueueAnimatorListener(this));
    }


    /**
     * Builds a bounce-in for the count. X and Y scale together through 1.6, 0.8, 1.2 and back to
     * 1.0 while the view fades in from transparent. The second alpha animator holds opacity at 1
     * and starts after scaleX, which lengthens the set and delays its end and the queue listener.
     */
    public final void buildScaleAnimator(final View view) {
        enterAnimator = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.6f, 0.8f, 1.2f, 1.0f);
        scaleX.setInterpolator(new DecelerateInterpolator());
        scaleX.setDuration(getResources().getInteger(R.integer.business_integer_180));

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.6f, 0.8f, 1.2f, 1.0f);
        scaleY.setInterpolator(new DecelerateInterpolator());
        scaleY.setDuration(getResources().getInteger(R.integer.business_integer_180));

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(getResources().getInteger(R.integer.business_integer_60));

        ObjectAnimator alpha_2 = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 1f);
        alpha_2.setInterpolator(new DecelerateInterpolator());
        alpha_2.setDuration(getResources().getInteger(R.integer.business_integer_120));

        enterAnimator.play(scaleX).with(scaleY).with(alpha);
        enterAnimator.play(alpha_2).after(scaleX);
    }

    /**
     * The bound gift; showGiftOnce, hide and release clear it, and updateGiftIfChanged compares
     * incoming gifts against it.
     */
    public GiftModel giftModel;

    public UserModel senderModel;
    public UserModel receiverModel;
    public GiftResourceModel giftResource;
    public BundleResourceModel bundleResource;

    public SimpleDraweeView creatorIcon;
    public TextView giftInfoText;
    public TextView giftDescText;
    public SimpleDraweeView giftIcon;
    public TextView timesText;
    public TextView logText;
    public TextView logShadowText;
    public TextView timesShadowText;

    /**
     * The banner starts invisible until a show method makes it visible; the child views looked up
     * here must already be in this layout when init calls this.
     */
    public void initViews() {
        setVisibility(View.INVISIBLE);

        infoBackground = (SimpleDraweeView) findViewById(R.id.continue_info_background);
        FrescoLoader.setResourceImage(infoBackground, R.drawable.continue_gift_bg);

        continueNumLayout = (RelativeLayout) findViewById(R.id.continue_num);

        creatorIcon = (SimpleDraweeView) findViewById(R.id.img_creator_icon);
        creatorIcon.setOnClickListener(this);

        giftInfoText = (TextView) findViewById(R.id.txt_gift_info);
        giftDescText = (TextView) findViewById(R.id.txt_gift_desc);

        giftIcon = (SimpleDraweeView) findViewById(R.id.img_gift_icon);
        giftIcon.setVisibility(View.INVISIBLE);

        timesText = (TextView) findViewById(R.id.txt_times);
        logText = (TextView) findViewById(R.id.txt_log);
        logShadowText = (TextView) findViewById(R.id.txt_log_shadow);
        timesShadowText = (TextView) findViewById(R.id.txt_times_shadow);

        // One shared typeface from assets is applied to both the main and the shadow count texts.
        Typeface typeface = FontCache.getInstance().loadTypeface(getContext().getAssets(), "DINNextW1GNum-BoldItalic.ttf");
        timesText.setTypeface(typeface);
        logText.setTypeface(typeface);
        logShadowText.setTypeface(typeface);
        timesShadowText.setTypeface(typeface);

        // Measuring with zero specs (unspecified) gives the count texts a measured height before
        // any layout pass; without it the gradients below would span a height of 0.
        continueNumLayout.measure(0, 0);
        // A vertical gradient over the text height runs from color_2 at the top to color_1 at the
        // bottom and repeats past that height; the shadow texts keep their plain paint.
        LinearGradient pixelLinearGradient = new LinearGradient(0, 0, 0,
                timesText.getMeasuredHeight(),
                ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_2),
                ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_1),
                Shader.TileMode.REPEAT);
        LinearGradient pixelLinearGradient1 = new LinearGradient(0, 0, 0,
                logText.getMeasuredHeight(),
                ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_2),
                ContextCompat.getColor(getContext(), R.color.business_ft_gift_color_1),
                Shader.TileMode.REPEAT);
        timesText.getPaint().setShader(pixelLinearGradient);
        logText.getPaint().setShader(pixelLinearGradient1);
    }

    /**
     * Both constructors call this, and register runs before initViews looks up the child views.
     */
    public final void init() {
        register();
        initViews();
    }

    public void register() {
        ContinueBarViews.createContinueBar(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the sender portrait passes the bound sender to the registered UserActionHandler,
        // if there is one; after hide or release, senderModel is null and that null is what gets
        // passed.
        if (v.getId() == R.id.img_creator_icon) {
            UserActionHandler handler = ServiceLocator.get(UserActionHandler.class);
            if (handler != null) {
                handler.onUserChanged(senderModel);
            }
        }
    }

    /**
     * 显示礼物
     */
    public final void showGift(final ContinueGiftModel model, boolean isFirst) {

        // The view rebinds only if this entry's gift or resource differs from what is shown. It
        // then clears the old count and cancels a pending hide, so the banner stays up for this
        // entry.
        IKLog.i("playSendAnim", "seq:" + model.seq + ";isFirst=" + isFirst);
        updateGiftIfChanged(model.giftModel, model.giftResourceModel);
        clearTexts();
        setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideRunnable);

        // The first entry, shown after the slide-in, waits for business_integer_360; later entries
        // wait for business_integer_200. The count text and the enter animator use the same delay,
        // so the new number appears as the bounce starts.
        if (isFirst) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setContinueTime(model.seq);
                }
            }, getResources().getInteger(R.integer.business_integer_360));
            enterAnimator.setStartDelay(getResources().getInteger(R.integer.business_integer_360));
            enterAnimator.start();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setContinueTime(model.seq);
                }
            }, getResources().getInteger(R.integer.business_integer_200));
            enterAnimator.setStartDelay(getResources().getInteger(R.integer.business_integer_200));
            enterAnimator.start();
        }

        // Each shown entry restarts the 3200 ms hide timer, and the removeCallbacks above drops
        // the older one, so the banner hides 3200 ms after the last entry.
        handler.postDelayed(hideRunnable, 3200);
    }

    public void resetBackground() {
        FrescoLoader.setResourceImage(infoBackground, R.drawable.continue_gift_bg);
    }

    public final void clearTexts() {
        logText.setText("");
        timesText.setText("");
        logShadowText.setText("");
        timesShadowText.setText("");
    }

    /**
     * Slides the banner in with continue_gift_show. A pending hide is removed and any running
     * animation, such as a fade-out, is cleared first, so the slide-in replaces it.
     */
    public final void startShowAnimation(final boolean fromQueue) {
        handler.removeCallbacks(hideRunnable);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.continue_gift_show);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.onVisibilityChanged(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // On the queued path, an empty queue (for example after release) shows nothing and
                // posts no hide.
                if (fromQueue) {
                    if (!ContinueGiftView.this.queue.isEmpty()) {
                        showGift(queue.poll(), true);
                    }
                } else {
                    // postAutoHide posts hideRunnable on handler, so handler.removeCallbacks and
                    // onDetachedFromWindow cancel it.
                    postAutoHide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        clearAnimation();
        if (!isShown()) {
            setVisibility(VISIBLE);
        }
        startAnimation(animation);
    }

    public final void postAutoHide() {
        handler.postDelayed(hideRunnable, 3200);
    }

    public final void cancelShowAnimation() {
        // The fade-out is stopped only if it is still the view's current animation; a null
        // showAnimation or a different running animation is left alone.
        if (showAnimation != null && showAnimation == getAnimation()) {
            showAnimation.cancel();
        }
    }

    /**
     * Adds one more combo count. needStart is read before the offer, so it is true only when
     * nothing was waiting. For example, with an empty queue and no animator running, count 2 is
     * polled and shown at once. Count 3, arriving while the enter animator plays, stays queued
     * until QueueAnimatorListener pops it. Count 4, arriving while 3 waits, is not started here
     * and follows 3. Unlike showGiftQueued, this method does not clamp the count.
     */
    @Override
    public void showGiftRepeat(final GiftModel giftModel, GiftResourceModel giftResourceModel, int coboPeople) {
        boolean needStart = this.queue.isEmpty();
        ContinueGiftModel model = new ContinueGiftModel();
        model.giftModel = giftModel;
        model.giftResourceModel = giftResourceModel;
        model.seq = coboPeople;
        this.queue.offer(model);
        IKLog.i("onceMore", "seq:" + model.seq + " needStart: " + needStart);
        if (needStart) {
            cancelShowAnimation();
            if (!ContinueGiftView.this.playing) {
                showGift(queue.poll(), false);
            }
        }
    }

    /**
     * 显示连击次数
     */
    private void setContinueTime(int time) {
        // The same text goes to the gradient views and to their shadow views; for example, time 5
        // puts × and 5 in both pairs.
        logText.setText("×");
        timesText.setText(String.valueOf(time));

        logShadowText.setText("×");
        timesShadowText.setText(String.valueOf(time));
    }

    /**
     * Posted by showGift and postAutoHide; it starts the fade-out rather than hiding the banner at
     * once.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            ContinueGiftView.this.fadeOutAndHide();
        }
    };

    /**
     * A new fade from opaque to transparent is built on each call. The listener sits on the child
     * alpha animation, the set carries the duration, and the listener's end calls hide.
     */
    public final void fadeOutAndHide() {
        int time = getResources().getInteger(R.integer.business_integer_240);
        showAnimation = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        showAnimation.addAnimation(alpha);
        alpha.setAnimationListener(new HideAnimationListener(this));
        showAnimation.setDuration(time);
        startAnimation(showAnimation);
    }

    // 隐藏view
    @Override
    public void hide() {
        // Returns the view to idle: it drops the gift and sender, hides the view, cancels a
        // pending hide, tells the callback, and restores the default background. receiverModel and
        // the queue are kept.
        giftModel = null;
        senderModel = null;
        setVisibility(View.INVISIBLE);
        handler.removeCallbacks(hideRunnable);
        listener.onVisibilityChanged(false);
        listener.onDismiss();
        resetBackground();
    }

    /**
     * Returns true only when both incoming users have non-zero ids that match the bound sender and
     * receiver, for example sender 7 and creator 9 against a bound 7 and 9. Any null, zero id or
     * mismatch gives false, and because hide nulls senderModel, the result is false after a hide.
     */
    @Override
    public boolean canShowGift(UserModel sender, UserModel creator) {
        return sender != null && sender.id != 0 && creator != null && creator.id != 0
                && senderModel != null && receiverModel != null
                && sender.id == senderModel.id && creator.id == receiverModel.id;
    }

    @Override
    public boolean isCurrentSender(UserModel user) {
        // Compared with currentSenderId, which bindGift or setCurrentSenderId sets; since the
        // field starts at 0, a user with id 0 matches while nothing has been bound.
        if (user == null) {
            return false;
        }
        return user.id == currentSenderId;
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void release() {
        senderModel = null;
        giftModel = null;
        if (queue != null) {
            queue.clear();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        // Removes every pending runnable on the handler, including hideRunnable and the delayed
        // count updates, so none of them runs after the view is detached.
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Stores the models, then loads the sender portrait from a 100 by 100 sized URL into the small
     * image cache. It colours the name by gender (0 gets the girl colour, any other value the boy
     * colour) and sets the nick. senderModel is dereferenced below, so it must be non-null.
     */
    public final void bindGift(GiftModel giftModel, GiftResourceModel giftResourceModel, UserModel senderModel, UserModel creatorModel) {
        this.giftModel = giftModel;
        this.senderModel = senderModel;
        this.receiverModel = creatorModel;
        if (senderModel != null) {
            currentSenderId = senderModel.id;
        }
        this.giftResource = giftResourceModel;
        String remote = ImageUrlUtils.buildSizedUrl(senderModel.getPortrait(), 100, 100);
        FrescoLoader.loadWithoutResize(creatorIcon, remote, ImageRequest.CacheChoice.SMALL);
        if (senderModel.gender == 0) {
            giftInfoText.setTextColor(getContext().getResources().getColor(R.color.gift_continue_sender_girl));
        } else {
            giftInfoText.setTextColor(getContext().getResources().getColor(R.color.gift_continue_sender_boy));
        }
        giftInfoText.setText(senderModel.nick);

        bindBundleAndGift(giftModel, giftResourceModel);
    }


    /**
     * Fills the gift part: the background from the bundle effect, the description, the static
     * icon, and an animated WebP when the extra data asks for one.
     */
    public final void bindBundleAndGift(GiftModel giftModel, GiftResourceModel giftResourceModel) {
        setBundleInfo(giftModel);

        String desc = giftModel.ec;
        // With no description, a formatted string built from the gift name is used; otherwise a
        // leading gift_send string is trimmed with substring(1), which removes exactly one
        // character.
        if (StringUtils.isEmpty(desc)) {
            giftDescText.setText(TextUtil.getFormattedString(getContext(), R.string.live_contine_send_gift, giftModel.name));
        } else {
            if (desc.startsWith(AppContext.getString(R.string.gift_send))) {
                desc = desc.substring(1);
            }
            giftDescText.setText(desc);
        }
        giftIcon.setVisibility(View.VISIBLE);
        // The static picture is loaded at 44 by 44 dp; a type 2 extra with a WebP URL then
        // replaces the controller with an auto-playing animation.
        PicLoadUtils.loadPicDp(giftResourceModel.pic, giftIcon, 0, 44, 44);

        resourceExtra = GiftResourceExtraModel.parseEffectModel(giftResourceModel.extra);
        if (resourceExtra != null && resourceExtra.webp_url != null && resourceExtra.type == 2) {
            Uri uri = Uri.parse(resourceExtra.webp_url);
            // The view tag remembers the WebP URL: the same URL again keeps the running controller
            // instead of restarting it, and a non-animated gift clears the tag so that the next
            // animated one is loaded.
            if (StringUtils.isEmpty((String) giftIcon.getTag(R.id.img_gift_icon)) || !giftIcon.getTag(R.id.img_gift_icon).equals(resourceExtra.webp_url)) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                giftIcon.setController(controller);
            }
            giftIcon.setTag(R.id.img_gift_icon, resourceExtra.webp_url);
        } else {
            giftIcon.setTag(R.id.img_gift_icon, null);
        }
    }

    public GiftResourceExtraModel resourceExtra;

    /**
     * 礼物、资源或背包特效变化时重新绑定
     *
     * @param giftModel
     * @param giftResourceModel
     */
    public final void updateGiftIfChanged(GiftModel giftModel, GiftResourceModel giftResourceModel) {
        // Rebinds when both gift ids are known and differ, when both resource ids are known and
        // differ, or when the gift ids match but bundle_effect_id changed. For example, shown gift
        // 5 with effect 1 and incoming gift 5 with effect 2 and the same resource rebinds, while
        // incoming gift 5 with effect 1 returns. A null incoming or bound gift returns unless the
        // resource ids differ.
        if ((giftModel == null || this.giftModel == null || giftModel.id == this.giftModel.id)
                && (giftResourceModel == null || this.giftResource == null || giftResourceModel.id == this.giftResource.id)) {
            if (giftModel == null) {
                return;
            }

            if (this.giftModel == null) {
                return;
            }

            if (giftModel.bundle_effect_id == this.giftModel.bundle_effect_id) {
                return;
            }
        }

        // Only the gift model and the gift part change; the sender, receiver and giftResource stay
        // as bound.
        this.giftModel = giftModel;
        bindBundleAndGift(giftModel, giftResourceModel);
    }

    private void setBundleInfo(GiftModel giftModel) {
        // With no bundle resource for the effect id, the default background is restored; a
        // resource with an empty background also falls back to it.
        bundleResource = GiftRepository.getInstance().getBundleResource(giftModel.bundle_effect_id);
        if (bundleResource == null) {
            resetBackground();
            return;
        }

        if (!StringUtils.isEmpty(bundleResource.background)) {
            infoBackground.setImageURI(bundleResource.background);
        } else {
            FrescoLoader.setResourceImage(infoBackground, R.drawable.continue_gift_bg);
        }
    }
}
