/*
 * Stretches a header view when the user pulls down at the top of the scroll view, and springs it
 * back on release. While scrollY is 0, a downward move from the touch start scales contentView up
 * from a square base of the screen width. The scale is capped at 1.3, and each ratio is reported
 * to a RatioChangeListener. On up or cancel, a 300 ms animation returns the ratio to 1.
 * touchStartY, dragging and the base size carry state between the events of one gesture.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.ixvivo.starstar.R;

import app.base.AppContext;

public class AlbumScrollVIew extends NestedScrollView {

    /**
     * -1 means no start point has been set yet; it is reset on up or cancel.
     */
    public int touchStartY = -1;
    public View contentView;
    public boolean dragging = false;
    public int baseWidth;
    public int baseHeight;
    public RatioChangeListener ratioListener;

    public AlbumScrollVIew(@NonNull Context context) {
        this(context, null);
    }

    public AlbumScrollVIew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumScrollVIew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public final void init() {

    }

    private void setRatio(float ratio) {

        if (ratioListener != null) {
            ratioListener.onRatioChanged(ratio);
        }

        // contentView must have been found by onFinishInflate and must have margin layout params;
        // the listener hears the ratio before the size changes.
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) contentView.getLayoutParams();

        // Base 1080 with ratio 1.2 gives 1296 for both sides, since both bases are equal.
        int width = (int) (ratio * baseWidth);
        int height = (int) (ratio * baseHeight);

        params.width = width;
        params.height = height;


        // The params object is changed in place, so requestLayout is what applies the new size.
        contentView.requestLayout();
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The view is looked up once after inflation; that id must be a descendant of this view.
        contentView = findViewById(R.id.user_home_viewpager_default);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int deltaY;
        float ratio;
        int currentY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only pulls at the very top stretch the view; otherwise normal scrolling handles
                // the move.
                if (getScrollY() != 0) {
                    return super.onTouchEvent(ev);
                }
                // This is a fallback for when no ACTION_DOWN set the start, so the first move
                // becomes the origin.
                if (touchStartY == -1) {
                    touchStartY = currentY;
                }
                deltaY = currentY - touchStartY;

                if (!dragging) {
                    // A first move above the start point scrolls normally; a move at or below it
                    // starts dragging.
                    if (deltaY < 0) {
                        return super.onTouchEvent(ev);
                    }
                    dragging = true;

                    baseWidth = AppContext.getDisplayMetrics().widthPixels;
                    // Both bases use the screen width, so the stretched view stays square.
                    baseHeight = AppContext.getDisplayMetrics().widthPixels;
                }
                if (dragging && deltaY > 0) {
                    // Half of the finger travel is added. Base 1080 and deltaY 200 give (1080 +
                    // 100) / 1080 ≈ 1.093, and deltaY 648 or more reaches the 1.3 cap.
                    ratio = (int) ((baseHeight + deltaY * 0.5f)) / (float) baseHeight;
                    if (ratio > 1.3f) {
                        ratio = 1.3f;
                    }
                    setRatio(ratio);
                    return true;
                }
                // This is reached while dragging with the finger back at or above the start point;
                // the view keeps its last ratio.
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touchStartY = -1;
                if (dragging) {
                    dragging = false;
                    // The spring-back starts from the current stretch: width 1296 over base 1080
                    // animates from 1.2 down to 1.
                    float width = contentView.getLayoutParams().width;
                    ValueAnimator animator = ValueAnimator.ofFloat(width * 1.0f / baseWidth, 1).setDuration(300);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setRatio((float) animation.getAnimatedValue());
                        }
                    });
                    animator.start();
                }
                return super.onTouchEvent(ev);
            }
            // There is no break here, so the down event also passes through the default branch to
            // super.
            case MotionEvent.ACTION_DOWN: {
                touchStartY = (int) ev.getY();
            }
            default: {
                return super.onTouchEvent(ev);
            }
        }
    }

    public void setOnRatioChangedListener(RatioChangeListener listener) {
        this.ratioListener = listener;
    }


    public interface RatioChangeListener {
        void onRatioChanged(float value);
    }
}
