// Stand-in for SVGAPlayer (not served): an ImageView that holds an SVGADrawable and runs its frames on a ValueAnimator,
// calling SVGACallback's onStep / onRepeat / onFinished; nothing is drawn (no SVGA renderer here).
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private SVGACallback callback;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        if (videoItem == null) {
            setImageDrawable(null);
            return;
        }
        setImageDrawable(new SVGADrawable(videoItem, dynamicItem == null ? new SVGADynamicEntity() : dynamicItem));
    }

    private SVGAVideoEntity videoItem() {
        return getDrawable() instanceof SVGADrawable ? ((SVGADrawable) getDrawable()).getVideoItem() : null;
    }

    public void startAnimation() {
        play(0);
    }

    private void play(double fromPercentage) {
        SVGAVideoEntity videoItem = videoItem();
        if (videoItem == null) return;
        stopAnimation(false);
        int frames = Math.max(videoItem.getFrames(), 1);
        int fps = Math.max(videoItem.getFPS(), 1);
        ValueAnimator next = ValueAnimator.ofInt((int) (fromPercentage * (frames - 1)), frames - 1);
        next.setInterpolator(new LinearInterpolator());
        next.setDuration(Math.max(1, (long) ((1 - fromPercentage) * frames * 1000 / fps)));
        next.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        next.addUpdateListener(animation -> {
            int frame = (int) animation.getAnimatedValue();
            if (callback != null) callback.onStep(frame, (frame + 1) / (double) frames);
        });
        next.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) callback.onRepeat();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && callback != null) callback.onFinished();
            }
        });
        animator = next;
        next.start();
    }

    public void stopAnimation() {
        stopAnimation(true);
    }

    public void stopAnimation(boolean clear) {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        if (clear) setImageDrawable(null);
    }

    public void stepToPercentage(double percentage, boolean andPlay) {
        SVGAVideoEntity videoItem = videoItem();
        if (videoItem == null) return;
        if (andPlay) {
            play(percentage);
            return;
        }
        stopAnimation(false);
        int frame = (int) (percentage * (Math.max(videoItem.getFrames(), 1) - 1));
        if (callback != null) callback.onStep(frame, percentage);
    }

    public void clear() {
        stopAnimation(true);
    }

    public void release() {
        stopAnimation(true);
        callback = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(false);
    }
}
