/*
 * Plays a full-screen animation of two plane bodies, each carrying two head images. The body at
 * rl_plane_body crosses the screen leftward while firing bullets; when its animator set ends, a
 * horizontally mirrored second body flies the other way. The constructor inflates the layout,
 * loads the images and prebuilds the flight animators; addToViewGroup attaches the view, and
 * startPlay chains the two AnimatorSets. Flame, exhaust and bullet effects are scheduled by
 * millisecond delays from each plane's start. When the second set ends, the view hides itself,
 * notifies its OnAnimationStateListener, then cancels and drops every flight animator, leaving
 * nothing to replay.
 */
package com.cyvozo.gift.fullscreen.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvozo.gift.animation.interfaces.OnAnimationStateListener;
import com.quavatro.cyvozo.mechanism.image.LoadPicUtils;

/**
 * The six flight animators and two AnimatorSets are the view's only animation state; bullet
 * animators are built per call and not kept.
 */
public class GamePlaneView extends RelativeLayout {

    private static final String TAG = "PlaneView";
    private Context mContext;
    /**
     * Duration used by all three animators of the mirrored rlLeftPlaneBody, so the second pass
     * takes 6 s.
     */
    private static final int FLY_TOP_SPEND_TIME = 6000;
    /**
     * Duration of rlPlaneBody's translations; its rotation runs half of it, 3500 ms, so the tilt
     * finishes midway through the flight.
     */
    private static final int FLY_BOTTOM_SPEND_TIME = 7000;
    /**
     * Source of widthPixels, which scales flight and bullet distances to the screen.
     */
    private DisplayMetrics mDisplayMetrics;
    private LayoutInflater mInflater;
    /**
     * Because the layout is inflated with attachToRoot true, inflate returns this view itself, so
     * this field is the GamePlaneView.
     */
    private View mPlaneViewRoot;
    /**
     * 大飞机top和bottom动画
     */
    private ValueAnimator mPlaneAnimatorMoveX01, mPlaneAnimatorMoveY01, mPlaneAnimatorRotation01;
    /**
     * 小飞机top和bottom动画
     */
    private ValueAnimator mPlaneAnimatorMoveX02, mPlaneAnimatorMoveY02, mPlaneAnimatorRotation02;

    /**
     * 大飞机喷气
     */
    private ImageView ivRightPlanePushFire;
    private ImageView ivLeftPlanePushFire;
    /**
     * 大飞机整体
     */
    private RelativeLayout rlPlaneBody;
    /**
     * 小飞机整体
     */
    private RelativeLayout rlLeftPlaneBody;
    /**
     * 左上火焰
     */
    private ImageView ivLeftTopPlaneFire;
    /**
     * 左下火焰
     */
    private ImageView ivLeftBottomPlaneFire;
    /**
     * 右上火焰
     */
    private ImageView ivRightTopPlaneFire;
    /**
     * 右下火焰
     */
    private ImageView ivRightBottomPlaneFire;
    /**
     * 右上子弹1
     */
    private ImageView ivRightTopBulletFirst;
    /**
     * 右上子弹2
     */
    private ImageView ivRightTopBulletSecond;
    /**
     * 右下子弹1
     */
    private ImageView ivRightBottomBulletFirst;
    /**
     * 右下子弹2
     */
    private ImageView ivRightBottomBulletSecond;
    /**
     * 左上子弹1
     */
    private ImageView ivLeftTopBulletFirst;
    /**
     * 左上子弹2
     */
    private ImageView ivLeftTopBulletSecond;
    /**
     * 左下子弹1
     */
    private ImageView ivLeftBottomBulletFirst;
    /**
     * 左下子弹2
     */
    private ImageView ivLeftBottomBulletSecond;

    /**
     * 发送者头像
     */
    private SimpleDraweeView ivRightSenderImage;

    /**
     * 星星头像
     */
    private SimpleDraweeView ivRightRecvImage;

    /**
     * 左侧飞机发送者头像
     */
    private SimpleDraweeView ivLeftSenderImage;

    /**
     * 左侧飞机星星头像
     */
    private SimpleDraweeView ivLeftRecvImage;

    /**
     * Told once, from finish, when the second flight ends; may be null.
     */
    private OnAnimationStateListener onAnimationStateListener;
    /**
     * URL loaded into both Recv image slots; null or empty leaves the layout's own image.
     */
    private String createrImgUrl;
    private String senderImgUrl;


    /**
     * Must run before initAnimator, which animates the bodies found here and reads
     * mDisplayMetrics.
     */
    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        mDisplayMetrics = getContext().getResources().getDisplayMetrics();
        mPlaneViewRoot = mInflater.inflate(R.layout.game_plane_view, this, true);

        rlPlaneBody = (RelativeLayout) mPlaneViewRoot.findViewById(R.id.rl_plane_body);
        rlLeftPlaneBody = (RelativeLayout) mPlaneViewRoot.findViewById(R.id.rl_left_plane_body);
        ivLeftPlanePushFire = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_left_plane_push_fire);
        ivRightPlanePushFire = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_plane_push_fire);
        ivLeftTopPlaneFire = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_left_top_plane_fire);
        ivLeftBottomPlaneFire = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_left_bottom_plane_fire);
        ivRightTopPlaneFire = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_right_top_plane_fire);
        ivRightBottomPlaneFire = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_right_bottom_plane_fire);
        ivRightTopBulletFirst = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_right_top_plane_bullet_first);
        ivRightTopBulletSecond = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_right_top_plane_bullet_second);
        ivRightBottomBulletFirst = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_right_bottom_plane_bullet_first);
        ivRightBottomBulletSecond = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_right_bottom_plane_bullet_second);
        ivLeftTopBulletFirst = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_left_top_plane_bullet_first);
        ivLeftTopBulletSecond = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_letf_top_plane_bullet_second);
        ivLeftBottomBulletFirst = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_left_bottom_plane_bullet_first);
        ivLeftBottomBulletSecond = (ImageView) mPlaneViewRoot.findViewById(R.id.iv_letf_bottom_plane_bullet_second);

        ivRightSenderImage = (SimpleDraweeView) mPlaneViewRoot.findViewById(R.id.iv_sender_img);
        ivRightRecvImage = (SimpleDraweeView) mPlaneViewRoot.findViewById(R.id.iv_recv_img);
        ivLeftSenderImage = (SimpleDraweeView) mPlaneViewRoot.findViewById(R.id.iv_left_sender_img);
        ivLeftRecvImage = (SimpleDraweeView) mPlaneViewRoot.findViewById(R.id.iv_left_recv_img);

        // Each URL fills the matching slot on both planes, so the two planes show the same pair of
        // faces.
        if (!TextUtils.isEmpty(createrImgUrl)) {
            LoadPicUtils.loadHeadPic(createrImgUrl, ivRightRecvImage, R.drawable.default_head_small);
            LoadPicUtils.loadHeadPic(createrImgUrl, ivLeftRecvImage, R.drawable.default_head_small);
        }

        if (!TextUtils.isEmpty(senderImgUrl)) {
            LoadPicUtils.loadHeadPic(senderImgUrl, ivRightSenderImage, R.drawable.default_head_small);
            LoadPicUtils.loadHeadPic(senderImgUrl, ivLeftSenderImage, R.drawable.default_head_small);
        }

        // Scale -1 mirrors the second body and all its children around its pivot, so its art,
        // exhaust and bullets face opposite to rlPlaneBody without separate images.
        rlLeftPlaneBody.setScaleX(-1);
        rlLeftPlaneBody.setScaleY(1);
    }

    /**
     * Values are pixel offsets from each body's laid-out position.
     */
    private void initAnimator() {
        // On a 1080 px wide screen the first body moves from 0 to -2810 px (two widths plus 650),
        // far enough to leave on the left.
        mPlaneAnimatorMoveX01 =
                ObjectAnimator.ofFloat(rlPlaneBody, "translationX",
                        new float[]{0.0f, -mDisplayMetrics.widthPixels * 2.0f - 650.0f});
        // Vertical path goes from -500 down to 20 and back up to -100, accelerating through the
        // keyframes.
        mPlaneAnimatorMoveY01 =
                ObjectAnimator.ofFloat(rlPlaneBody, "translationY", new float[]{-500.0f, 20.0f, -100});
        mPlaneAnimatorRotation01 =
                ObjectAnimator.ofFloat(rlPlaneBody, "rotation", new float[]{-5.0f, 0.0f, 5.0f});
        mPlaneAnimatorMoveX01.setInterpolator(new DecelerateAccelerateInterpolator());
        mPlaneAnimatorMoveY01.setInterpolator(new AccelerateInterpolator());
        mPlaneAnimatorRotation01.setInterpolator(new AccelerateInterpolator());
        mPlaneAnimatorMoveX01.setDuration(FLY_BOTTOM_SPEND_TIME);
        mPlaneAnimatorMoveY01.setDuration(FLY_BOTTOM_SPEND_TIME);
        mPlaneAnimatorRotation01.setDuration(FLY_BOTTOM_SPEND_TIME / 2);

        // Opposite direction to the first path: 0 to +2810 px on a 1080 px screen.
        mPlaneAnimatorMoveX02 =
                ObjectAnimator.ofFloat(rlLeftPlaneBody, "translationX",
                        new float[]{0.0f, mDisplayMetrics.widthPixels * 2.0f + 650});
        mPlaneAnimatorMoveY02 =
                ObjectAnimator.ofFloat(rlLeftPlaneBody, "translationY", new float[]{-200, -20.0f, 200});
        mPlaneAnimatorRotation02 =
                ObjectAnimator.ofFloat(rlLeftPlaneBody, "rotation", new float[]{-15.0f, 0.0f, 5.0f});
        mPlaneAnimatorMoveX02.setInterpolator(new DecelerateAccelerateInterpolator());
        mPlaneAnimatorMoveY02.setInterpolator(new AccelerateInterpolator());
        mPlaneAnimatorRotation02.setInterpolator(new AccelerateInterpolator());
        mPlaneAnimatorMoveX02.setDuration(FLY_TOP_SPEND_TIME);
        mPlaneAnimatorMoveY02.setDuration(FLY_TOP_SPEND_TIME);
        mPlaneAnimatorRotation02.setDuration(FLY_TOP_SPEND_TIME);

        // Each view gets its own drawable instance; startViewFrameAnimation later casts these to
        // AnimationDrawable, so these resources must stay frame animations.
        ivLeftPlanePushFire.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.game_plane_body_push_fire_anim));
        ivRightPlanePushFire.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.game_plane_body_push_fire_anim));
        ivRightTopPlaneFire.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.game_plane_fire_anim));
        ivRightBottomPlaneFire.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.game_plane_fire_anim));
        ivLeftTopPlaneFire.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.game_plane_fire_anim));
        ivLeftBottomPlaneFire.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.game_plane_fire_anim));
    }


    /**
     * 前半段按正弦曲线变化，后半段保持线性
     */
    public class DecelerateAccelerateInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            // At 0.5 the sine part gives sin(pi/2)/2 = 0.5, meeting the linear half without a
            // jump; at 0.25 it gives about 0.354, so over a third of the distance is covered in
            // the first quarter, speed falls to zero at the midpoint, then continues at a constant
            // rate.
            if (input <= 0.5) {
                input = (float) Math.sin((double) input * Math.PI) / 2.0f;
            }
            return input;
        }
    }

    /**
     * Fields are stored before initView and initAnimator, which read them in that order; nothing
     * is attached until addToViewGroup.
     */
    public GamePlaneView(Context context, OnAnimationStateListener animationStateListener, String createrHeadUrl, String senderHeadUrl) {
        super(context);
        this.mContext = context;
        this.onAnimationStateListener = animationStateListener;
        this.createrImgUrl = createrHeadUrl;
        this.senderImgUrl = senderHeadUrl;
        initView();
        initAnimator();
    }

    /**
     * Builds but does not start a 1 s accelerating shot moving the bullet one screen width along
     * negative X from its spot in the plane; inside the mirrored left body that offset shows on
     * screen as rightward.
     */
    private ObjectAnimator buildBulletAnimator(final ImageView bulletView, int startDelay, final boolean isRight) {
        ObjectAnimator mAninaotrBulletMove =
                ObjectAnimator.ofFloat(bulletView, "translationX", new float[]{0.0f, -mDisplayMetrics.widthPixels});
        mAninaotrBulletMove.setInterpolator(new AccelerateInterpolator());
        mAninaotrBulletMove.setDuration(1000);
        mAninaotrBulletMove.setStartDelay(startDelay);
        mAninaotrBulletMove.setTarget(bulletView);
        // Hidden until the animator reports its start, so the bullet is not seen resting in place
        // during its start delay.
        bulletView.setVisibility(View.INVISIBLE);

        // Both bullets on a side share the same two fire views, so each call and each end listener
        // toggles the same pair.
        if (isRight) {
            ivRightTopPlaneFire.setVisibility(View.VISIBLE);
            ivRightBottomPlaneFire.setVisibility(View.VISIBLE);
        } else  {
            ivLeftTopPlaneFire.setVisibility(View.VISIBLE);
            ivLeftBottomPlaneFire.setVisibility(View.VISIBLE);
        }

        mAninaotrBulletMove.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.d(TAG, "onAnimationStart");
                bulletView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.d(TAG, "onAnimationEnd");
                // GONE takes the spent bullet out of layout; it is not reset, since startPlay
                // animates each bullet once.
                bulletView.setVisibility(View.GONE);

                if (isRight) {
                    ivRightTopPlaneFire.setVisibility(View.INVISIBLE);
                    ivRightBottomPlaneFire.setVisibility(View.INVISIBLE);
                } else {
                    ivLeftTopPlaneFire.setVisibility(View.INVISIBLE);
                    ivLeftBottomPlaneFire.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Log.d(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Log.d(TAG, "onAnimationRepeat");
            }
        });
        return mAninaotrBulletMove;
    }

    /**
     * Delay is in ms from this call, not from any animator; the runnable makes the view visible,
     * then starts the frame animation set by initAnimator.
     */
    private void startViewFrameAnimation(final ImageView view, long startTime) {
        mPlaneViewRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                AnimationDrawable drawable = (AnimationDrawable) view.getDrawable();
                view.setImageDrawable(drawable);
                drawable.start();
            }
        }, startTime);
    }

    /**
     * Fills the parent; a null rootView still gets the params set but nothing is attached.
     */
    public void addToViewGroup(ViewGroup rootView) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (rootView != null) {
            rootView.addView(mPlaneViewRoot);
        }
    }

    /**
     * Reached only from the second set's end listener; the listener is notified before destory
     * runs.
     */
    private void finish() {
        setVisibility(View.INVISIBLE);
        if (onAnimationStateListener != null) {
            onAnimationStateListener.onAnimationFinish();
        }
        destory();
    }

    /**
     * For each animator, listeners come off before cancel, so cancelling cannot reach the end
     * listeners that start the second plane or call finish again.
     */
    private void destory() {
        if (mPlaneAnimatorMoveX01 != null) {
            mPlaneAnimatorMoveX01.removeAllUpdateListeners();
            mPlaneAnimatorMoveX01.removeAllListeners();
            mPlaneAnimatorMoveX01.cancel();
            mPlaneAnimatorMoveX01 = null;
        }

        if (mPlaneAnimatorMoveY01 != null) {
            mPlaneAnimatorMoveY01.removeAllUpdateListeners();
            mPlaneAnimatorMoveY01.removeAllListeners();
            mPlaneAnimatorMoveY01.cancel();
            mPlaneAnimatorMoveY01 = null;
        }

        if (mPlaneAnimatorRotation01 != null) {
            mPlaneAnimatorRotation01.removeAllUpdateListeners();
            mPlaneAnimatorRotation01.removeAllListeners();
            mPlaneAnimatorRotation01.cancel();
            mPlaneAnimatorRotation01 = null;
        }

        if (mPlaneAnimatorMoveX02 != null) {
            mPlaneAnimatorMoveX02.removeAllUpdateListeners();
            mPlaneAnimatorMoveX02.removeAllListeners();
            mPlaneAnimatorMoveX02.cancel();
            mPlaneAnimatorMoveX02 = null;
        }

        if (mPlaneAnimatorMoveY02 != null) {
            mPlaneAnimatorMoveY02.removeAllUpdateListeners();
            mPlaneAnimatorMoveY02.removeAllListeners();
            mPlaneAnimatorMoveY02.cancel();
            mPlaneAnimatorMoveY02 = null;
        }

        if (mPlaneAnimatorRotation02 != null) {
            mPlaneAnimatorRotation02.removeAllUpdateListeners();
            mPlaneAnimatorRotation02.removeAllListeners();
            mPlaneAnimatorRotation02.cancel();
            mPlaneAnimatorRotation02 = null;
        }

        // The sets are nulled separately from the plane animators they play, which were already
        // cancelled above.
        if (animationSet01 != null) {
            animationSet01.removeAllListeners();
            animationSet01.cancel();
            animationSet01 = null;
        }

        if (animationSet02 != null) {
            animationSet02.removeAllListeners();
            animationSet02.cancel();
            animationSet02 = null;
        }
    }

    private AnimatorSet animationSet01;
    private AnimatorSet animationSet02;

    /**
     * Call once after construction, since destory nulls the animators built by initAnimator.
     * Right-side timeline from this call: exhaust at 0 ms, fire views at 1000 ms, first bullets
     * fly 2000 to 3000 ms, second bullets 2600 to 3600 ms, all within the 7000 ms flight.
     */
    public void startPlay() {
        animationSet01 = new AnimatorSet();
        animationSet02 = new AnimatorSet();
        animationSet01.playTogether(mPlaneAnimatorMoveX01, mPlaneAnimatorMoveY01, mPlaneAnimatorRotation01);
        animationSet02.playTogether(mPlaneAnimatorMoveX02, mPlaneAnimatorMoveY02, mPlaneAnimatorRotation02);
        // Only the first set starts here; the second waits for the first set's end listener below.
        animationSet01.start();

        startViewFrameAnimation(ivRightPlanePushFire, 0);
        startViewFrameAnimation(ivRightTopPlaneFire, 1000);
        startViewFrameAnimation(ivRightBottomPlaneFire, 1000);
        buildBulletAnimator(ivRightTopBulletFirst, 2000, true).start();
        buildBulletAnimator(ivRightTopBulletSecond, 2600, true).start();
        buildBulletAnimator(ivRightBottomBulletFirst, 2000, true).start();
        buildBulletAnimator(ivRightBottomBulletSecond, 2600, true).start();

        // The second set's end is the only path into finish.
        animationSet02.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animationSet01.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationSet02.start();

                // Made visible only once the first plane has finished; before that its visibility
                // comes from the layout.
                rlLeftPlaneBody.setVisibility(View.VISIBLE);
                // Left timeline, from the first plane's end: exhaust at 0, bullets from 2000 and
                // 2600 ms ending by 3600 ms, fire views at 4000 ms, inside the 6000 ms flight.
                startViewFrameAnimation(ivLeftTopPlaneFire, 4000);
                startViewFrameAnimation(ivLeftBottomPlaneFire, 4000);

                startViewFrameAnimation(ivLeftPlanePushFire, 0);
                buildBulletAnimator(ivLeftTopBulletFirst, 2000, false).start();
                buildBulletAnimator(ivLeftTopBulletSecond, 2600, false).start();
                buildBulletAnimator(ivLeftBottomBulletFirst, 2000, false).start();
                buildBulletAnimator(ivLeftBottomBulletSecond, 2600, false).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

}
