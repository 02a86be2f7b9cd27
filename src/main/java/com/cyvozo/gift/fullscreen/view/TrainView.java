/*
 * Builds and plays a full-screen gift animation: a train with the sender's avatar crosses the
 * screen. The constructor inflates the layout, loads the avatar and creates every animator.
 * startPlay starts the track animator, whose start callback launches the train, smoke-layer and
 * wheel animators for 7000 ms, and a handler message 500 ms later begins a repeating car-body
 * squash. Each squash that ends schedules the next one 3000 ms later and releases three staggered
 * smoke puffs. When the train's translation ends, finish hides the view, notifies the listener,
 * cancels and nulls every animator, then reports destruction; isStopAnimation and the nullable
 * animator fields are the shared state that stops the loop.
 */
package com.cyvozo.gift.fullscreen.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cyvozo.gift.animation.interfaces.OnAnimationStateListener;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.image.LoadPicUtils;

/**
 * Serves one playback per instance: finish releases every animator, so startPlay must not be
 * called again once the train has finished.
 */
public class TrainView extends RelativeLayout {
    /**
     * Duration in milliseconds shared by the train's travel, the smoke layer's travel and the
     * wheel set; at 1440 degrees per wheel this gives four full turns in 7 s.
     */
    private static final int TRAIN_VIEW_ANIM_TIME = 7000;
    private static final String TAG = TrainView.class.getSimpleName();
    /** 火车总布局 */
    private View mTrainLayout;
    private LinearLayout trainHeadLayout;
    private LinearLayout trainFirstBodyLayout;
    private LinearLayout trainSecondBodyLayout;
    /** 火车车头 */
    private ImageView ivTrainHead;
    /** 火车吐烟口 */
    private ImageView ivTrainSmokePipe;
    /** 火车车厢之间的连接口 */
    private ImageView ivTrainConnector;
    /** 火车车厢 */
    private ImageView ivFirstBody;
    private ImageView ivSecondBody;
    /** 轮子 */
    private ImageView ivTrainWheel1;
    private ImageView ivTrainWheel2;
    private ImageView ivTrainWheel3;
    private ImageView ivTrainWheel4;
    private ImageView ivTrainWheel5;
    private ImageView ivTrainWheel6;
    /** 轨道 */
    private ImageView ivTrack;
    /** 送礼人头像 */
    private SimpleDraweeView ivSenderImage;
    /** 烟雾所在的布局 */
    private RelativeLayout smokeLayout;
    private ImageView ivSmoke01;
    private ImageView ivSmoke02;
    private ImageView ivSmoke03;

    /**
     * Squash animators for the two cars; the same objects are reused for every squash, each time
     * inside a newly built mTrainBodyAnimatorSet.
     */
    private ObjectAnimator mFirstBodyAnimator;
    private ObjectAnimator mSecondBodyAnimator;
    private ObjectAnimator mTrainTrackObjectAnimator;
    /**
     * Moves the whole train layout from 0 to endX; its end is the only trigger for finish().
     */
    private ObjectAnimator mTrainObjectAmiamtion;

    /**
     * The smoke layer uses the same range and duration as the train, so the puffs travel along
     * with it.
     */
    private ObjectAnimator mSmokeLayoutTransObjectAnimation;
    /**
     * Per-puff drift: X moves left by a third of the screen width over 2000 ms and Y rises 15 dp
     * over 200 ms; only the X animators carry the listener that shows and hides each puff.
     */
    private ObjectAnimator mSmokeXObjectAnimation01;
    private ObjectAnimator mSmokeXObjectAnimation02;
    private ObjectAnimator mSmokeXObjectAnimation03;
    private ObjectAnimator mSmokeYObjectAnimation01;
    private ObjectAnimator mSmokeYObjectAnimation02;
    private ObjectAnimator mSmokeYObjectAnimation03;

    private ObjectAnimator mWheelObjectAnimator1;
    private ObjectAnimator mWheelObjectAnimator2;
    private ObjectAnimator mWheelObjectAnimator3;
    private ObjectAnimator mWheelObjectAnimator4;
    private ObjectAnimator mWheelObjectAnimator5;
    private ObjectAnimator mWheelObjectAnimator6;

    /**
     * Built in startTrainAnimation; its 7000 ms duration overrides the one set on each wheel
     * animator, which has the same value.
     */
    private AnimatorSet mWheelAnimatorSet;
    /**
     * Rebuilt for every squash by the handler, and null until the first message arrives at 500 ms.
     */
    private AnimatorSet mTrainBodyAnimatorSet;

    /**
     * Receives onAnimationFinish and then onAnimationDestory, in that order, when the train run
     * ends; a null listener is skipped.
     */
    private OnAnimationStateListener onAnimationStateListener;

    private boolean isPlaying = false;

    private Context mContext;

    /**
     * Sender avatar URL; an empty or null value skips the image load.
     */
    private String mUserUrl = "";
    @SuppressWarnings("unused")
    private String mAnchorName = "";
    @SuppressWarnings("unused")
    private String mAnchorUrl = "";
    /** View的根布局 */
    private View mTrainViewRoot;
    private LayoutInflater mInflater;
    /**
     * Used only for the smoke drift distance, which depends on the current width, while the
     * train's travel uses the longer display side.
     */
    private DisplayMetrics mDisplayMetrics = null;

    /**
     * 构造方法
     */
    public TrainView(Context context, OnAnimationStateListener onAnimationStateListener, String mUserUrl) {
        super(context);
        mContext = context;
        this.onAnimationStateListener = onAnimationStateListener;
        this.mUserUrl = mUserUrl;

        // initView must run first, because initAnimation builds animators on the views it looks
        // up.
        initView();
        initAnimation();
    }

    private void initView() {
        mInflater = LayoutInflater.from(getContext());
        if (getLayoutId() != -1) {
            // With attachToRoot true the inflater adds the layout under this view and returns this
            // view, so mTrainViewRoot is the TrainView itself; getLayoutId is fixed, so this
            // branch always runs and the lookups below have a root.
            mTrainViewRoot = mInflater.inflate(getLayoutId(), this, true);
        }
        mDisplayMetrics = getContext().getResources().getDisplayMetrics();
        mTrainLayout = (RelativeLayout) mTrainViewRoot.findViewById(R.id.train_content_layout);
        trainHeadLayout = (LinearLayout) mTrainViewRoot.findViewById(R.id.train_head_layout);
        trainFirstBodyLayout = (LinearLayout) mTrainViewRoot.findViewById(R.id.train_first_body_layout);
        trainSecondBodyLayout = (LinearLayout) mTrainViewRoot.findViewById(R.id.train_second_body_layout);

        ivTrainHead = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_head);
        ivTrainSmokePipe = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_smoke_pipe);
        ivTrainConnector = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_connector);
        ivFirstBody = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_first_body);
        ivSecondBody = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_second_body);
        // 轮子
        ivTrainWheel1 = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_wheel1);
        ivTrainWheel2 = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_wheel2);
        ivTrainWheel3 = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_wheel3);
        ivTrainWheel4 = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_wheel4);
        ivTrainWheel5 = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_wheel5);
        ivTrainWheel6 = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_wheel6);
        // 轨道
        ivTrack = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_track);
        // 送礼人头像
        ivSenderImage = (SimpleDraweeView) mTrainViewRoot.findViewById(R.id.iv_sender_img);
        smokeLayout = (RelativeLayout) mTrainViewRoot.findViewById(R.id.smoke_layout);
        // 烟雾
        ivSmoke01 = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_smoke01);
        ivSmoke02 = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_smoke02);
        ivSmoke03 = (ImageView) mTrainViewRoot.findViewById(R.id.iv_train_smoke03);
        // Reads the field the constructor set before calling initView; TextUtils.isEmpty treats
        // null and "" alike, and default_head_small is passed along with the URL.
        if (!TextUtils.isEmpty(mUserUrl)) {
            LoadPicUtils.loadHeadPic(mUserUrl, ivSenderImage, R.drawable.default_head_small);
        }
    }

    private void initAnimation() {
        final Resources resources = getResources();
        float smokeLayoutX = 0;
        // Measuring with zero (unspecified) specs gives the train's children measured sizes before
        // layout; startTrainAnimation reads these for the car pivots.
        mTrainLayout.measure(0, 0);
        // Extra travel beyond the screen size, converted from 180 dp to pixels, e.g. 540 px at
        // density 3.
        float trainXEndOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, resources.getDisplayMetrics());

        // 取屏幕宽高中较大的一边
        int screen_width = 0;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        Log.d(TAG, String.format("screen width:%d,height:%d", point.x, point.y));
        // Uses the longer side, so the travel covers the screen in either orientation; e.g.
        // 1080x1920 gives 1920.
        if (point.x > point.y) {
            screen_width = point.x;
        } else {
            screen_width = point.y;
        }

        // E.g. 1920 + 540 = 2460 px of rightward translation from the layout's start position.
        float endX = screen_width + trainXEndOffset;

        mTrainObjectAmiamtion = ObjectAnimator.ofFloat(mTrainLayout, "translationX", new float[] { 0, endX });
        mTrainObjectAmiamtion.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Cleared at start so the squash loop keeps rescheduling while the train moves.
                isStopAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Set before finish() so a squash set that ends after this point does not schedule
                // another one.
                isStopAnimation = true;
                finish();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // Logs each frame's translation and has no effect on the animation.
        mTrainObjectAmiamtion.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                Log.d(TAG, "mTrainObjectAmiamtion onAnimationUpdate:" + value);
            }
        });

        // 烟雾层
        mSmokeLayoutTransObjectAnimation = ObjectAnimator.ofFloat(smokeLayout, "translationX",
                new float[] { smokeLayoutX, endX });

        // Integer division happens before the minus sign: a width of 1000 px gives 333, so each
        // puff drifts 333 px to the left of where it started.
        mSmokeXObjectAnimation01 = ObjectAnimator.ofFloat(ivSmoke01, "translationX",
                new float[] { 0, -mDisplayMetrics.widthPixels / 3 });
        mSmokeXObjectAnimation02 = ObjectAnimator.ofFloat(ivSmoke02, "translationX",
                new float[] { 0, -mDisplayMetrics.widthPixels / 3 });
        mSmokeXObjectAnimation03 = ObjectAnimator.ofFloat(ivSmoke03, "translationX",
                new float[] { 0, -mDisplayMetrics.widthPixels / 3 });

        // Linear timing keeps the drift speed constant over its 2000 ms.
        mSmokeXObjectAnimation01.setInterpolator(new LinearInterpolator());
        mSmokeXObjectAnimation02.setInterpolator(new LinearInterpolator());
        mSmokeXObjectAnimation03.setInterpolator(new LinearInterpolator());

        // Each listener holds its own puff view, so it can show that puff when the drift starts
        // and hide it when the drift ends.
        mSmokeXObjectAnimation01.addListener(new SmokeXObjectAnimationListener(ivSmoke01));
        mSmokeXObjectAnimation02.addListener(new SmokeXObjectAnimationListener(ivSmoke02));
        mSmokeXObjectAnimation03.addListener(new SmokeXObjectAnimationListener(ivSmoke03));

        // 15 dp rise, e.g. 45 px at density 3, done in 200 ms, much faster than the 2000 ms drift.
        float smokeAnimationYTranslation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, resources.getDisplayMetrics());
        mSmokeYObjectAnimation01 = ObjectAnimator.ofFloat(ivSmoke01, "translationY", new float[] { 0, -smokeAnimationYTranslation });
        mSmokeYObjectAnimation02 = ObjectAnimator.ofFloat(ivSmoke02, "translationY", new float[] { 0, -smokeAnimationYTranslation });
        mSmokeYObjectAnimation03 = ObjectAnimator.ofFloat(ivSmoke03, "translationY", new float[] { 0, -smokeAnimationYTranslation });

        // 设置6个轮子旋转动画
        mWheelObjectAnimator1 = getWheelRoationAnimator(ivTrainWheel1);
        // Each wheel gets its own rotation animator; the six are grouped into one AnimatorSet when
        // the train starts.
        mWheelObjectAnimator2 = getWheelRoationAnimator(ivTrainWheel2);
        mWheelObjectAnimator3 = getWheelRoationAnimator(ivTrainWheel3);
        mWheelObjectAnimator4 = getWheelRoationAnimator(ivTrainWheel4);
        mWheelObjectAnimator5 = getWheelRoationAnimator(ivTrainWheel5);
        mWheelObjectAnimator6 = getWheelRoationAnimator(ivTrainWheel6);

        // 设置车厢晃动的动画
        mFirstBodyAnimator = ObjectAnimator.ofFloat(ivFirstBody, "scaleY", new float[] { 0.9F, 1.0F, 0.9F, 1.0F });
        // scaleY goes from 0.9 to 1.0 to 0.9 to 1.0 in one 200 ms run, a double bounce;
        // startTrainAnimation moves the pivot to the bottom, so the car squashes toward its base.
        mFirstBodyAnimator.setInterpolator(new AccelerateInterpolator());

        mSecondBodyAnimator = ObjectAnimator.ofFloat(ivSecondBody, "scaleY", new float[] { 0.9F, 1.0F, 0.9F, 1.0F });
        mSecondBodyAnimator.setInterpolator(new AccelerateInterpolator());

        // 动画刚开始时候的铁轨放下动画
        float trackAnim = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, resources.getDisplayMetrics());
        // With a single value the animator starts from the track's current translationY, so from 0
        // it moves to minus 2 dp (e.g. -6 px at density 3), which is upward.
        mTrainTrackObjectAnimator = ObjectAnimator.ofFloat(ivTrack, "translationY", new float[] { -trackAnim });
        mTrainTrackObjectAnimator.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * 设置火车车轮的旋转
     */
    private ObjectAnimator getWheelRoationAnimator(ImageView wheel) {
        // 1440 degrees is four full turns; the property name resolves to the view's setRotation
        // setter.
        ObjectAnimator animation = ObjectAnimator.ofFloat(wheel, "Rotation", new float[] { 0.0F, 1440 }).setDuration(TRAIN_VIEW_ANIM_TIME);
        return animation;
    }

    /**
     * 获取布局id
     */
    private int getLayoutId() {
        // Always the same layout resource, so it is never -1.
        return R.layout.train_view;
    }

    public void addToViewGroup(ViewGroup viewGroup) {
        // Sets full-size params on this view; mTrainViewRoot is this same view, so it is the
        // object added to viewGroup, and a null group only gets the params set.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (viewGroup != null) {
            viewGroup.addView(mTrainViewRoot);
        }
    }

    /**
     * 开始烟雾动画
     * 
     * @param offset 烟雾发出的时间间隔
     */
    private void startSmokeAnim(ImageView ivSmoke, ObjectAnimator mSmokeXObjectAnimation, ObjectAnimator mSmokeYObjectAnimation, long offset) {
        // Sets the smoke frame animation on the puff; nothing plays until the delayed runnable
        // below starts it.
        final AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(mContext, R.drawable.train_smoke_anim);
        ivSmoke.setImageDrawable(drawable);
        final ObjectAnimator mSmokeXObjectAnimation2 = mSmokeXObjectAnimation;
        final ObjectAnimator mSmokeYObjectAnimation2 = mSmokeYObjectAnimation;
        // Posted on the puff view, so offsets of 500, 1000 and 1500 ms stagger the three puffs;
        // the reused X and Y animators start again from their first value on each cycle.
        ivSmoke.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawable.start();
                mSmokeYObjectAnimation2.setDuration(200);
                mSmokeXObjectAnimation2.setDuration(2000);
                mSmokeYObjectAnimation2.start();
                mSmokeXObjectAnimation2.start();
            }
        }, offset);
    }

    public void startTrainAnimation() {
        // Both durations are set here rather than at creation, and both use 7000 ms so the smoke
        // layer stays aligned with the train.
        mTrainObjectAmiamtion.setDuration(TRAIN_VIEW_ANIM_TIME);
        mSmokeLayoutTransObjectAnimation.setDuration(TRAIN_VIEW_ANIM_TIME);

        mTrainObjectAmiamtion.start();
        mSmokeLayoutTransObjectAnimation.start();

        // A new set is created on each call; the wheels spin for the same 7000 ms as the train's
        // travel.
        mWheelAnimatorSet = new AnimatorSet();
        mWheelAnimatorSet.playTogether(mWheelObjectAnimator1, mWheelObjectAnimator2, mWheelObjectAnimator3, mWheelObjectAnimator4,
                mWheelObjectAnimator5, mWheelObjectAnimator6);
        mWheelAnimatorSet.setDuration(TRAIN_VIEW_ANIM_TIME);
        mWheelAnimatorSet.start();

        // Puts the pivot at the bottom edge, using heights from the measure pass in initAnimation,
        // so scaleY shrinks each car toward its base.
        ivFirstBody.setPivotY(ivFirstBody.getMeasuredHeight());
        ivSecondBody.setPivotY(ivSecondBody.getMeasuredHeight());

        // First squash after 500 ms; arg1 carries the message type that handleMessage switches on.
        Message msg = Message.obtain();
        msg.arg1 = MESSAGE_PLAY_TRAIN_BODY_ANIMATION;
        mHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * 开始烟雾动画
     */
    private void playSmokeAnimFunc() {
        // Three puffs at 500 ms steps; this runs after every squash that ends while the train is
        // still moving.
        startSmokeAnim(ivSmoke01, mSmokeXObjectAnimation01, mSmokeYObjectAnimation01, 500);
        startSmokeAnim(ivSmoke02, mSmokeXObjectAnimation02, mSmokeYObjectAnimation02, 1000);
        startSmokeAnim(ivSmoke03, mSmokeXObjectAnimation03, mSmokeYObjectAnimation03, 1500);
    }

    public void startPlay() {
        // Shows the view and the track before any animator runs.
        this.setVisibility(View.VISIBLE);
        ivTrack.setVisibility(View.VISIBLE);
        // 动画刚开始时候的铁轨放下动画
        mTrainTrackObjectAnimator.setDuration(500);
        // The train is launched from onAnimationStart, so it begins together with the 500 ms track
        // move rather than after it; this method must not run after finish, which nulls this
        // animator.
        mTrainTrackObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                startTrainAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        mTrainTrackObjectAnimator.start();
    }

    /**
     * Releases the animators first, then reports destruction to the listener.
     */
    private void destory() {
        onDestory();
        if (onAnimationStateListener != null) {
            onAnimationStateListener.onAnimationDestory();
        }
    }

    /**
     * Order: hide, report finish, then release everything and report destruction.
     */
    private void finish() {
        this.setVisibility(View.INVISIBLE);
        if (onAnimationStateListener != null) {
            onAnimationStateListener.onAnimationFinish();
        }

        destory();
    }

    private void onDestory() {

        // Listeners are removed before each cancel because cancel calls onAnimationEnd on a
        // running animator; left in place, the train listener would call finish again and the
        // squash listener would schedule another message. Nulling the fields is what makes the
        // handler's null check end the loop.
        if (mTrainObjectAmiamtion != null) {
            mTrainObjectAmiamtion.removeAllUpdateListeners();
            mTrainObjectAmiamtion.removeAllListeners();
            mTrainObjectAmiamtion.cancel();
            mTrainObjectAmiamtion = null;
        }
        if (mSmokeLayoutTransObjectAnimation != null) {
            mSmokeLayoutTransObjectAnimation.removeAllUpdateListeners();
            mSmokeLayoutTransObjectAnimation.removeAllListeners();
            mSmokeLayoutTransObjectAnimation.cancel();
            mSmokeLayoutTransObjectAnimation = null;
        }

        if (mSmokeXObjectAnimation01 != null) {
            mSmokeXObjectAnimation01.removeAllUpdateListeners();
            mSmokeXObjectAnimation01.removeAllListeners();
            mSmokeXObjectAnimation01.cancel();
            mSmokeXObjectAnimation01 = null;
        }
        if (mSmokeXObjectAnimation02 != null) {
            mSmokeXObjectAnimation02.removeAllUpdateListeners();
            mSmokeXObjectAnimation02.removeAllListeners();
            mSmokeXObjectAnimation02.cancel();
            mSmokeXObjectAnimation02 = null;
        }
        if (mSmokeXObjectAnimation03 != null) {
            mSmokeXObjectAnimation03.removeAllUpdateListeners();
            mSmokeXObjectAnimation03.removeAllListeners();
            mSmokeXObjectAnimation03.cancel();
            mSmokeXObjectAnimation03 = null;
        }

        if (mSmokeYObjectAnimation01 != null) {
            mSmokeYObjectAnimation01.removeAllUpdateListeners();
            mSmokeYObjectAnimation01.removeAllListeners();
            mSmokeYObjectAnimation01.cancel();
            mSmokeYObjectAnimation01 = null;
        }
        if (mSmokeYObjectAnimation02 != null) {
            mSmokeYObjectAnimation02.removeAllUpdateListeners();
            mSmokeYObjectAnimation02.removeAllListeners();
            mSmokeYObjectAnimation02.cancel();
            mSmokeYObjectAnimation02 = null;
        }
        if (mSmokeYObjectAnimation03 != null) {
            mSmokeYObjectAnimation03.removeAllUpdateListeners();
            mSmokeYObjectAnimation03.removeAllListeners();
            mSmokeYObjectAnimation03.cancel();
            mSmokeYObjectAnimation03 = null;
        }

        // The set is cancelled before its six child animators, and both are then dropped.
        if (mWheelAnimatorSet != null) {
            mWheelAnimatorSet.removeAllListeners();
            mWheelAnimatorSet.cancel();
            mWheelAnimatorSet = null;
        }
        if (mWheelObjectAnimator1 != null) {
            mWheelObjectAnimator1.removeAllUpdateListeners();
            mWheelObjectAnimator1.removeAllListeners();
            mWheelObjectAnimator1.cancel();
            mWheelObjectAnimator1 = null;
        }
        if (mWheelObjectAnimator2 != null) {
            mWheelObjectAnimator2.removeAllUpdateListeners();
            mWheelObjectAnimator2.removeAllListeners();
            mWheelObjectAnimator2.cancel();
            mWheelObjectAnimator2 = null;
        }
        if (mWheelObjectAnimator3 != null) {
            mWheelObjectAnimator3.removeAllUpdateListeners();
            mWheelObjectAnimator3.removeAllListeners();
            mWheelObjectAnimator3.cancel();
            mWheelObjectAnimator3 = null;
        }
        if (mWheelObjectAnimator4 != null) {
            mWheelObjectAnimator4.removeAllUpdateListeners();
            mWheelObjectAnimator4.removeAllListeners();
            mWheelObjectAnimator4.cancel();
            mWheelObjectAnimator4 = null;
        }
        if (mWheelObjectAnimator5 != null) {
            mWheelObjectAnimator5.removeAllUpdateListeners();
            mWheelObjectAnimator5.removeAllListeners();
            mWheelObjectAnimator5.cancel();
            mWheelObjectAnimator5 = null;
        }
        if (mWheelObjectAnimator6 != null) {
            mWheelObjectAnimator6.removeAllUpdateListeners();
            mWheelObjectAnimator6.removeAllListeners();
            mWheelObjectAnimator6.cancel();
            mWheelObjectAnimator6 = null;
        }

        // A squash message still pending after this point finds null car animators and returns
        // without building a set.
        if (mTrainBodyAnimatorSet != null) {
            mTrainBodyAnimatorSet.removeAllListeners();
            mTrainBodyAnimatorSet.cancel();
            mTrainBodyAnimatorSet = null;
        }
        if (mFirstBodyAnimator != null) {
            mFirstBodyAnimator.removeAllUpdateListeners();
            mFirstBodyAnimator.removeAllListeners();
            mFirstBodyAnimator.cancel();
            mFirstBodyAnimator = null;
        }
        if (mSecondBodyAnimator != null) {
            mSecondBodyAnimator.removeAllUpdateListeners();
            mSecondBodyAnimator.removeAllListeners();
            mSecondBodyAnimator.cancel();
            mSecondBodyAnimator = null;
        }

        if (mTrainTrackObjectAnimator != null) {
            mTrainTrackObjectAnimator.removeAllUpdateListeners();
            mTrainTrackObjectAnimator.removeAllListeners();
            mTrainTrackObjectAnimator.cancel();
            mTrainTrackObjectAnimator = null;
        }

    }

    /**
     * One instance per puff, attached to that puff's X drift; the Y rise has no listener, so
     * visibility follows the 2000 ms drift only.
     */
    private class SmokeXObjectAnimationListener implements Animator.AnimatorListener {
        private View view;

        SmokeXObjectAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // GONE hides the puff until its next drift starts; each change is also passed to
            // VdsAgent.
            view.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(view, GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The puff is visible only while its drift runs.
            view.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(view, VISIBLE);
        }

    }

    /**
     * Message type stored in arg1; handleMessage ignores any other value.
     */
    private static final int MESSAGE_PLAY_TRAIN_BODY_ANIMATION = 1000;
    /**
     * Set at the train's start and end; the squash loop reschedules only while it is false.
     */
    private boolean isStopAnimation = false;
    /**
     * Bound to the looper of the thread that builds the view, so squash and smoke scheduling run
     * there; as a field initializer it exists before the constructor body runs.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.arg1) {

                    case MESSAGE_PLAY_TRAIN_BODY_ANIMATION:
                        // After onDestory both are null, so the loop ends here.
                        if (mFirstBodyAnimator == null || mSecondBodyAnimator == null) {
                            return;
                        }
                        // Each squash wraps the same two animators in a new set instead of
                        // restarting the previous one.
                        mTrainBodyAnimatorSet = new AnimatorSet();

                        mTrainBodyAnimatorSet.playTogether(mFirstBodyAnimator, mSecondBodyAnimator);
                        mTrainBodyAnimatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Reschedules only while the train moves; the 3000 ms wait counts
                                // from this squash's end, so squashes repeat every 3200 ms
                                // including the 200 ms run.
                                if (!isStopAnimation) {
                                    // 3秒后再次晃动,同时放出烟雾
                                    Log.d(TAG, "mTrainBodyAnimatorSet onAnimationEnd");
                                    Message msg = Message.obtain();
                                    msg.arg1 = MESSAGE_PLAY_TRAIN_BODY_ANIMATION;
                                    mHandler.sendMessageDelayed(msg, 3000);

                                    // Smoke is released right after each squash ends, the first
                                    // puff 500 ms later.
                                    playSmokeAnimFunc();
                                }

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                        });
                        // Overrides the children's default duration, so the whole 0.9-to-1.0
                        // double bounce takes 200 ms.
                        mTrainBodyAnimatorSet.setDuration(200);
                        mTrainBodyAnimatorSet.start();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception while building or starting the set is logged through IKLog and not
                // rethrown.
                IKLog.e(e, e.toString());
            }
        }
    };
}
