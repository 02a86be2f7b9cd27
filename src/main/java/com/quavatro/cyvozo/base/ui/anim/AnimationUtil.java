/*
 * Builds and starts property animators that either pulse a view's scale (optionally with alpha) or
 * slide it along translationX or translationY between its laid-out place and just past a parent or
 * screen edge. Slide distances come from private helpers: one measures the view when it has no
 * size yet, and the other reads the display size and caches it in static fields on first use.
 * Every method starts its animator before returning it, so callers can only add to or cancel a
 * running animation. In the slide methods, a duration of -1 keeps the animator's default duration.
 */
package com.quavatro.cyvozo.base.ui.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 常见的Android视图动画
 */
public class AnimationUtil {

    /**
     * A cached value of 0 means the size has not been read yet; once set, it is never refreshed,
     * so later rotation or display changes are not picked up.
     */
    private static int mScreenWidth = 0;
    private static int mScreenHeight = 0;

    public static ObjectAnimator scaleViewAnimWithAlpha(View view) {
        // Alpha goes 1 → 0 → 1 while both scales go 1.0 → 1.3 → 1.0 over 500 ms, so the view ends
        // exactly as it began.
        Object object = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 1, 0, 1),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f));

        ((ObjectAnimator) object).setDuration(500).start();
        return (ObjectAnimator) object;
    }

    public static ObjectAnimator scaleViewAnim(View view) {
        Object object = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f));

        ((ObjectAnimator) object).setDuration(500).start();
        return (ObjectAnimator) object;
    }

    /**
     * scaleValue is the peak reached halfway through; for example, 0.8 shrinks the view and then
     * restores it instead of growing it.
     */
    public static ObjectAnimator scaleViewAnim(View view, float scaleValue, long duration) {
        Object object = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, scaleValue, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, scaleValue, 1.0f));
        ((ObjectAnimator) object).setDuration(duration).start();
        return (ObjectAnimator) object;
    }

    /**
     * 上方 -> 自身
     */
    public static ObjectAnimator showFromTop(View view, long duration) {
        // The start offset is -(height + top), which puts the view's bottom at the parent's top
        // edge; with height 100 and top 40 it starts at -140, passes -80 and 80, and settles at 0,
        // giving a bounce.
        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", -(getHeight(view) + view.getTop()), -80.0f, 80.0f, 0.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translationYHolder);
        // -1 skips setDuration, so the animator keeps its default duration.
        if (duration != -1) {
            objectAnimator.setDuration(duration);
        }
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * 底下 -> 自身
     *
     * @param listener 动画监听
     */
    public static ObjectAnimator showFromBottom(Context ctx, View view, Animator.AnimatorListener listener, long duration) {
        // The start offset is height + screen height - bottom; with height 200, screen 1920 and
        // bottom 1800 it starts 320 lower, so the view's top sits at the screen's bottom edge,
        // assuming the parent's top is at the screen top.
        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", getHeight(view) + getScreenHeight(ctx) - view.getBottom(), 0.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translationYHolder);
        if (duration != -1) {
            objectAnimator.setDuration(duration);
        }
        // The listener is optional and is attached before start(), so it also receives the start
        // callback.
        if (listener != null) {
            objectAnimator.addListener(listener);
        }
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * 左边 -> 自身
     *
     * @param duration 时长
     */
    public static ObjectAnimator showFromLeft(View view, long duration) {
        // The start offset is -(width + left), which puts the view's right edge at the parent's
        // left edge; with left 30 and width 100 it starts at -130.
        PropertyValuesHolder translationXHolder = PropertyValuesHolder.ofFloat("translationX", -(getWidth(view) + view.getLeft()), 0.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translationXHolder);
        if (duration != -1) {
            objectAnimator.setDuration(duration);
        }
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * 右边 -> 自身
     */
    public static ObjectAnimator showFromRight(Context ctx, View view, long duration) {
        // The start offset is width + screen width - right, which puts the view's left edge at the
        // screen's right edge when the parent begins at the screen's left.
        PropertyValuesHolder translationXHolder = PropertyValuesHolder.ofFloat("translationX", getWidth(view) + getScreenWidth(ctx) - view.getRight(), 0.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translationXHolder);
        if (duration != -1) {
            objectAnimator.setDuration(duration);
        }
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * 自身 -> 左边
     */
    public static ObjectAnimator hideToLeft(View view, long duration) {
        // This is the reverse of showFromLeft; nothing resets translationX afterwards, so the view
        // stays off to the left once the animation ends.
        PropertyValuesHolder translationXHolder = PropertyValuesHolder.ofFloat("translationX", 0.0f, -(getWidth(view) + view.getLeft()));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translationXHolder);
        if (duration != -1) {
            objectAnimator.setDuration(duration);
        }
        objectAnimator.start();
        return objectAnimator;

    }

    /**
     * 自身 -> 右边
     */
    public static ObjectAnimator hideToRight(Context ctx, View view, long duration) {
        // This mirrors showFromRight, ending with the view's left edge at the screen's right edge.
        PropertyValuesHolder translationXHolder = PropertyValuesHolder.ofFloat("translationX", 0.0f, getWidth(view) + getScreenWidth(ctx) - view.getRight());
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translationXHolder);
        if (duration != -1) {
            objectAnimator.setDuration(duration);
        }
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * 自身 -> 上方
     */
    public static ObjectAnimator hideToTop(View view, long duration) {
        // Ends with the view's bottom at the parent's top edge and leaves it translated there.
        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", 0.0f, -(getHeight(view) + view.getTop()));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translationYHolder);
        if (duration != -1) {
            objectAnimator.setDuration(duration);
        }
        objectAnimator.start();
        return objectAnimator;

    }

    /**
     * 自身 -> 底部
     *
     * @param listener 动画监听
     */
    public static ObjectAnimator hideToBottom(Context ctx, View view, Animator.AnimatorListener listener, long duration) {
        // Ends with the view's top at the screen's bottom edge; the listener is the hook for
        // acting once the view is out of sight.
        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", 0.0f, getHeight(view) + getScreenHeight(ctx) - view.getBottom());
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translationYHolder);
        if (duration != -1) {
            objectAnimator.setDuration(duration);
        }
        if (listener != null) {
            objectAnimator.addListener(listener);
        }
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * Uses the laid-out width; when that is 0, for example before the first layout pass, it
     * measures with UNSPECIFIED specs to get the width the view wants with no limit.
     */
    private static int getWidth(View view) {
        int width = view.getWidth();
        if (width == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
        }
        return width;
    }

    /**
     * Follows the same fallback as getWidth, but for height.
     */
    private static int getHeight(View view) {
        int height = view.getHeight();
        if (height == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }
        return height;
    }

    /**
     * The width of the default display is read through the first Context passed in; later calls
     * return the cached value whatever Context they pass.
     */
    private static int getScreenWidth(Context ctx) {
        if (mScreenWidth == 0) {
            WindowManager wm = (WindowManager) (ctx.getSystemService(Context.WINDOW_SERVICE));
            mScreenWidth = wm.getDefaultDisplay().getWidth();
        }
        return mScreenWidth;
    }

    private static int getScreenHeight(Context ctx) {
        if (mScreenHeight == 0) {
            WindowManager wm = (WindowManager) (ctx.getSystemService(Context.WINDOW_SERVICE));
            mScreenHeight = wm.getDefaultDisplay().getHeight();
        }

        return mScreenHeight;
    }


}
