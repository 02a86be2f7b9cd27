/*
 * Drives a pulsing glow over a seat avatar by animating this image's alpha through a handler that
 * all instances share. show starts a fade-in when no chain is running and keeps shown true until 5
 * seconds after the latest call, while hide clears it at once. Each animation end posts the next
 * step, so the glow fades in, pulses while shown is true and fades out once shown turns false.
 * reset and onDetachedFromWindow stop the chain.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class UnionLinkUserHeadBreathLightView extends ImageView implements Animator.AnimatorListener {
    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler();
    /**
     * True while the glow should keep pulsing; each animation end reads it to pick the next step.
     */
    public Boolean shown = false;
    /**
     * True from an animator's start until the chain ends or is cancelled; show checks it so it
     * does not start a second chain.
     */
    public Boolean animating = false;
    /**
     * The last animator to start, so that reset can cancel whichever step is running.
     */
    public Animator currentAnimator;
    public ObjectAnimator fadeInAnimator, breathAnimator, fadeOutAnimator;
    public ImageView target = this;

    public boolean isVisibleState() {
        return this.shown;
    }

    public UnionLinkUserHeadBreathLightView(Context context) {
        super(context);
        // Starts fully transparent, so nothing shows until the first fade-in.
        setAlpha(0.0f);
    }

    public UnionLinkUserHeadBreathLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(0.0f);
    }

    public UnionLinkUserHeadBreathLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAlpha(0.0f);
    }

    /**
     * Animator.cancel delivers onAnimationCancel and then onAnimationEnd. The fade-out that a
     * cancelled fade-in or pulse posts, because shown is already false, is removed again.
     */
    public void reset() {
        this.shown = false;
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        handler.removeCallbacks(pulseRunnable);
        handler.removeCallbacks(fadeOutRunnable);
        animating = false;

        setAlpha(0f);
    }

    /**
     * Posted 5 s after the latest show. Clearing shown makes the next animation end switch to the
     * fade-out.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            shown = false;
        }
    };
    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Each animator is created on first use and then reused. onDetachedFromWindow nulls
            // them, so after reattaching, fresh animators are built with this listener.
            if (fadeInAnimator == null) {
                fadeInAnimator = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f);
                fadeInAnimator.setDuration(500);
                fadeInAnimator.addListener(UnionLinkUserHeadBreathLightView.this);
            }
            fadeInAnimator.start();
        }
    };
    public Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            if (breathAnimator == null) {
                // One pulse dips alpha from 1.0 to 0.3 and back within 500 ms.
                breathAnimator = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.3f, 1.0f);
                breathAnimator.setDuration(500);
                breathAnimator.setInterpolator(new DecelerateInterpolator());
                breathAnimator.addListener(UnionLinkUserHeadBreathLightView.this);
            }
            breathAnimator.start();
        }
    };

    public Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (fadeOutAnimator == null) {
                fadeOutAnimator = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f);
                fadeOutAnimator.setDuration(500);
                fadeOutAnimator.addListener(UnionLinkUserHeadBreathLightView.this);
            }
            fadeOutAnimator.start();
        }
    };

    /**
     * Example: show at 0 ms, the fade-in ends at 500 ms, pulses follow about every 500 ms,
     * hideRunnable runs at 5000 ms, and the fade-out begins when the pulse running then ends.
     */
    public void show(int duration) {
        if (!animating) {
            handler.post(showRunnable);
        }

        shown = true;
        // Re-arming the timer moves the deadline to 5000 ms after this call, so repeated calls
        // keep the glow alive.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 5 * 1000);
    }

    public void setIsHost(boolean isHost) {
    }

    public void hide() {
        // Only clears the flag: the running step finishes, and its end posts the fade-out.
        shown = false;
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Ends the chain, so a later show can start a new one.
        animating = false;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Fade-in and pulse chain into another pulse or a fade-out, and a fade-out chains into a
        // fade-in if shown turned true again. animating is cleared only after a final fade-out or
        // a cancel, so show() will not start a second chain meanwhile.
        if (animator != fadeOutAnimator) {
            if (shown) {
                handler.post(pulseRunnable);
            } else {
                handler.post(fadeOutRunnable);
            }
        } else if (shown) {
            handler.post(showRunnable);
        } else {
            animating = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Recorded for reset, and marks a chain as running.
        currentAnimator = animator;
        animating = true;
    }


    /**
     * Without listeners, a running animator no longer chains into the next step. This view's
     * pending runnables on the shared handler are dropped.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (fadeInAnimator != null) {
            fadeInAnimator.removeAllListeners();
            fadeInAnimator = null;
        }
        if (breathAnimator != null) {
            breathAnimator.removeAllListeners();
            breathAnimator = null;
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator = null;
        }
        animating = false;
        if (handler != null) {
            handler.removeCallbacks(showRunnable);
            handler.removeCallbacks(pulseRunnable);
            handler.removeCallbacks(fadeOutRunnable);
            handler.removeCallbacks(hideRunnable);
        }
    }
}
