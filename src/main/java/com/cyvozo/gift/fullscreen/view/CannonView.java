/*
 * Inflates the cannon layout into itself and plays a timed gift animation: a fuse slide, two
 * firing bursts, then teardown with listener callbacks. startPlay runs the fuse translation for
 * 500 ms while the spark frames play. When it ends, the fuse is hidden and playCannonFire runs,
 * again 1000 ms later, and finish runs 1500 ms later. finish hides the view and reports
 * onAnimationFinish. It then cancels and nulls the fuse animators and reports onAnimationDestory.
 */
package com.cyvozo.gift.fullscreen.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;
import com.cyvozo.gift.animation.interfaces.OnAnimationStateListener;

public class CannonView extends RelativeLayout {
    private static final String TAG = "CannonView";
    private View mRootView;
    private ImageView ivCannonBody;
    private ImageView ivCannonBodyFire;
    private ImageView ivCannonBodyFuse;
    private ImageView ivCannonBodyFuseFire;
    private ImageView ivCannonFire;
    private RelativeLayout rlCannonBody;
    private RelativeLayout rlCannonFire;
    private LinearLayout llCannonBodyFuse;
    private OnAnimationStateListener mOnAnimationStateListener;

    private LayoutInflater mInflater;
    private Context mContext;

    private ObjectAnimator mCannonBodyFuseAimatorX;
    private ObjectAnimator mCannonBodyFuseAimatorY;

    /**
     * Total budget in milliseconds; startPlay gives the fuse slide one sixth of it, 3000 / 6 = 500
     * ms.
     */
    private static final int CANNON_ANIMATION_TIME_SPEND = 3 * 1000;

    public CannonView(Context context, OnAnimationStateListener onAnimationStateListener) {
        super(context);
        this.mContext = context;
        this.mOnAnimationStateListener = onAnimationStateListener;
        // initView must run first, because the animators built next target llCannonBodyFuse, which
        // is only found there.
        initView();
        initAnimiation();
    }

    private void initView() {
        mInflater = LayoutInflater.from(getContext());
        // With attachToRoot true, inflate returns the root passed in, so mRootView is this
        // CannonView itself and the layout's views become its children.
        mRootView = mInflater.inflate(R.layout.cannon_view, this, true);

        rlCannonBody = (RelativeLayout) mRootView.findViewById(R.id.rl_cannon_body);
        ivCannonBody = (ImageView) mRootView.findViewById(R.id.iv_cannon_body);
        ivCannonBodyFire = (ImageView) mRootView.findViewById(R.id.iv_cannon_body_fire);
        ivCannonBodyFuse = (ImageView) mRootView.findViewById(R.id.iv_cannon_body_fuse);
        ivCannonBodyFuseFire = (ImageView) mRootView.findViewById(R.id.iv_cannon_body_fuse_fire);
        rlCannonFire = (RelativeLayout) mRootView.findViewById(R.id.rl_cannon_fire);
        ivCannonFire = (ImageView) mRootView.findViewById(R.id.iv_cannon_fire);
        llCannonBodyFuse = (LinearLayout) mRootView.findViewById(R.id.ll_cannon_body_fuse);
    }

    private void initAnimiation() {
        // A spec of 0 means UNSPECIFIED with size 0, so the fuse gets its natural measured size
        // before any layout pass.
        llCannonBodyFuse.measure(0, 0);

        // 将炮筒置于顶层
        ivCannonBody.bringToFront();

        // Positive translation on both axes moves the fuse 20 px right and 20 px down, a diagonal
        // slide.
        mCannonBodyFuseAimatorX = ObjectAnimator.ofFloat(llCannonBodyFuse, "translationX", 0, 20);
        mCannonBodyFuseAimatorY = ObjectAnimator.ofFloat(llCannonBodyFuse, "translationY", 0, 20);
    }

    public void addToGroupView(ViewGroup group) {
        ViewGroup.LayoutParams flLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Because mRootView is this view, the params make the whole CannonView fill the parent;
        // with a null group nothing is attached.
        mRootView.setLayoutParams(flLayoutParams);
        if (group != null) {
            group.addView(mRootView);
        }
    }

    /**
     * The image's drawable must be an AnimationDrawable, from the layout or from playCannonFire,
     * or the cast throws ClassCastException. The view is made visible before the frames start.
     */
    private void startViewFrameAnimation(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        AnimationDrawable fuseAnim = (AnimationDrawable) imageView.getDrawable();
        imageView.setImageDrawable(fuseAnim);
        fuseAnim.start();
    }

    private void playCannonFire() {
        // 将炮筒火焰置于顶层
        ivCannonBodyFire.bringToFront();

        // The three animation drawables are loaded again on each call, replacing what each
        // ImageView showed, so both bursts set fresh drawables.
        ivCannonBodyFire.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cannon_body_fire_anim));
        ivCannonBody.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cannon_body_anim));
        ivCannonFire.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cannon_fire_anim));

        startViewFrameAnimation(ivCannonBodyFire);
        startViewFrameAnimation(ivCannonBody);

        // A delay of 0 queues this for a later pass of the message loop. It hides ivCannonFire,
        // but startViewFrameAnimation makes it visible again, so the shot flame ends up visible
        // with its frames running.
        ivCannonBody.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivCannonFire.setVisibility(View.GONE);
                startViewFrameAnimation(ivCannonFire);
            }
        }, 0);
    }

    public void startPlay() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(mCannonBodyFuseAimatorX,mCannonBodyFuseAimatorY);
        // 3000 / 6 gives 500 ms for both translations, which run together.
        set.setDuration(CANNON_ANIMATION_TIME_SPEND/6);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The fuse row appears only as the slide begins; its spark uses the drawable set
                // in the layout.
                llCannonBodyFuse.setVisibility(View.VISIBLE);
                startViewFrameAnimation(ivCannonBodyFuseFire);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                llCannonBodyFuse.setVisibility(View.GONE);
                // Measured from startPlay, the first burst fires at 500 ms, the second at 500 +
                // 1000 = 1500 ms, and finish runs at 500 + 1500 = 2000 ms.
                playCannonFire();

                ivCannonBody.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playCannonFire();
                    }
                }, 1 * 1000);

                ivCannonBody.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The fuse animators are built once in the constructor, and finish nulls them, so
        // startPlay runs before finish on a given instance.
        set.start();
    }

    private void destory() {
        onDestory();
        if (this.mOnAnimationStateListener != null) {
            this.mOnAnimationStateListener.onAnimationDestory();
        }
    }

    /**
     * The order is hide, report onAnimationFinish, then release the animators and report
     * onAnimationDestory.
     */
    private void finish() {
        setVisibility(View.INVISIBLE);
        if (this.mOnAnimationStateListener != null) {
            this.mOnAnimationStateListener.onAnimationFinish();
        }
        destory();
    }

    /**
     * Each animator field is nulled after cancel, so the null checks turn a repeated call into a
     * no-op.
     */
    private void onDestory() {
        if (mCannonBodyFuseAimatorX != null) {
            mCannonBodyFuseAimatorX.removeAllUpdateListeners();
            mCannonBodyFuseAimatorX.removeAllListeners();
            mCannonBodyFuseAimatorX.cancel();
            mCannonBodyFuseAimatorX = null;
        }
        if (mCannonBodyFuseAimatorY != null) {
            mCannonBodyFuseAimatorY.removeAllUpdateListeners();
            mCannonBodyFuseAimatorY.removeAllListeners();
            mCannonBodyFuseAimatorY.cancel();
            mCannonBodyFuseAimatorY = null;
        }
    }
}
