/*
 * A downward drag is intercepted once it passes the touch slop and canPull agrees, and this layout
 * then owns the gesture. onTouchEvent turns each move into a pull distance, stretch scales the
 * header by it, and on release springBack animates the header back to zero. pullDistance is
 * written only by stretch; it is read for the refresh decision and as the animation's start.
 * refreshing stays true from the start of a refresh until onRefreshComplete, which blocks a second
 * refresh.
 */
package com.pelvonia.amino.base.ui.pullView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.pelvonia.amino.base.ui.pullView.callback.OnReadyPullListener;
import com.pelvonia.amino.base.ui.pullView.callback.OnRefreshListener;

/**
 * Pull-to-zoom page: while the content is at its top (see {@link #setReadyListener}), dragging down
 * stretches the header view. Released after a pull of at least the refresh size, with refreshing
 * allowed, it starts a refresh; the header always springs back.
 */
public class FlexibleLayout extends FrameLayout {

    /**
     * Half the finger travel becomes pull: a 200 px drag pulls 100 px.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Minimum finger travel before a drag counts as a pull, so taps and small jitters still reach
     * the children.
     */
    private final int touchSlop;
    private View header;
    private OnReadyPullListener readyListener;
    private OnRefreshListener refreshListener;
    /**
     * Zero or less means the pull has no cap.
     */
    private int maxPullHeight;
    private int maxRefreshPullHeight;
    private int refreshSize;
    private boolean refreshable;
    private boolean enable = true;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private float pullDistance;

    public FlexibleLayout(Context context) {
        this(context, null);
    }

    public FlexibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FlexibleLayout setHeader(View header) {
        this.header = header;
        return this;
    }

    public FlexibleLayout setReadyListener(OnReadyPullListener readyListener) {
        this.readyListener = readyListener;
        return this;
    }

    /**
     * How far, in pixels, the header can be stretched.
     */
    public FlexibleLayout setMaxPullHeight(int maxPullHeight) {
        this.maxPullHeight = maxPullHeight;
        return this;
    }

    /**
     * The pull that starts a refresh when no refresh size is set.
     */
    public FlexibleLayout setMaxRefreshPullHeight(int maxRefreshPullHeight) {
        this.maxRefreshPullHeight = maxRefreshPullHeight;
        return this;
    }

    /**
     * The pull, in pixels, from which a release starts a refresh.
     */
    public FlexibleLayout setRefreshSize(int refreshSize) {
        this.refreshSize = refreshSize;
        return this;
    }

    public FlexibleLayout setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
        return this;
    }

    public FlexibleLayout setDefaultRefreshView(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        return this;
    }

    /**
     * Turns pulling on or off.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    private boolean canPull() {
        return enable && header != null && readyListener != null && readyListener.isReady();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop counts. downY is reset to this point so the
                // pull starts from zero instead of jumping by the slop.
                if (!pulling && ev.getY() - downY > touchSlop && canPull()) {
                    pulling = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children, which receive
        // ACTION_CANCEL; later events go to onTouchEvent.
        return pulling || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving back above the start clamps to zero, so the header never shrinks. For
                // example, start at 100 and finger at 400 gives 150, then the cap applies if one
                // is set.
                float distance = Math.max(0, (event.getY() - downY) * DRAG_RATE);
                if (maxPullHeight > 0) {
                    distance = Math.min(distance, maxPullHeight);
                }
                stretch(distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // refreshSize wins when positive, otherwise maxRefreshPullHeight. With both at
                // zero or less, no refresh can start.
                int threshold = refreshSize > 0 ? refreshSize : maxRefreshPullHeight;
                // Only a real ACTION_UP refreshes; a cancelled gesture just springs back.
                if (refreshable && !refreshing && threshold > 0 && pullDistance >= threshold
                        && event.getActionMasked() == MotionEvent.ACTION_UP && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefreshing();
                }
                springBack();
                return true;
            default:
                return true;
        }
    }

    private void stretch(float distance) {
        pullDistance = distance;
        int height = header.getHeight();
        // Before layout the header has no height. The distance is still recorded for the release
        // check, but nothing is scaled, which also avoids dividing by zero.
        if (height <= 0) {
            return;
        }
        // A 300 px header pulled 150 px scales to 1.5. The pivot at its top centre makes it grow
        // downward and evenly to both sides.
        float scale = 1 + distance / height;
        header.setPivotY(0);
        header.setPivotX(header.getWidth() / 2f);
        header.setScaleX(scale);
        header.setScaleY(scale);
    }

    private void springBack() {
        // Animates from the last pull to zero over 200 ms. Each frame goes through stretch, so
        // pullDistance also ends at zero.
        ValueAnimator animator = ValueAnimator.ofFloat(pullDistance, 0);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> stretch((float) animation.getAnimatedValue()));
        animator.start();
    }
}
