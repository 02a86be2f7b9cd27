/*
 * A draggable floating container that follows the finger and then glides to the nearer side edge.
 * A touch-down records the view's and the finger's starting positions and stops any running glide.
 * Each move offsets the view by the finger's raw delta, with y clamped. Touch-up starts the glide
 * and, if the press lasted under 150 ms, calls the dealClickEvent hook for subclasses. The glide
 * is a Runnable reposted on the main looper until 400 ms have passed.
 */
package com.quavatro.cyvozo.business.audio.floatView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.pelvonia.amino.base.utils.DisplayUtil;

/**
 * 移动和吸附的FloatingView
 */

public class FloatingMagnetView extends FrameLayout {

    /**
     * Gap in pixels kept between the view and the left or right screen edge after the glide.
     */
    public static final int MARGIN_EDGE = 15;
    /**
     * 动画执行时间
     */
    private static final int MOVE_ANIM_TIME = 400;
    /**
     * 手指按下时点击事件判定时间
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;

    protected MoveAnimator mMoveAnimator;
    /**
     * Screen width minus this view's width, which is the largest x that keeps the view fully on
     * screen; refreshed on each touch-down.
     */
    protected int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;
    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    private long mLastTouchDownTime;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMoveAnimator = new MoveAnimator();
        mStatusBarHeight = DisplayUtil.getStatusBarHeight(getContext());
        setClickable(true);
        updateSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                changeOriginalTouchParams(event);
                updateSize();
                mMoveAnimator.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                break;
            case MotionEvent.ACTION_UP:
                moveToEdge();
                if (isOnClickEvent()) {
                    dealClickEvent();
                }
                break;
        }
        // The subclass FloatingView overrides this, calls it, and returns true instead.
        return false;
    }

    protected boolean isOnClickEvent() {
        // Measures from the last touch-down to now, so a press released within 150 ms counts as a
        // tap no matter how far it moved.
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    private void updateViewPosition(MotionEvent event) {
        //更新浮标位置
        float x = mOriginalX + event.getRawX() - mOriginalRawX;
        // x is not clamped, so the view can be dragged partly off either side until the glide
        // brings it back.
        setX(x);
        float y = mOriginalY + event.getRawY() - mOriginalRawY;
        // Clamp y between the status bar and the screen height minus the view height. With status
        // bar 60, screen 2000 and view 200, y stays in 60..1800.
        if (y < mStatusBarHeight) {
            y = mStatusBarHeight;
        }
        y = y > mScreenHeight - getHeight() ? mScreenHeight - getHeight() : y;
        setY(y);
    }

    private void changeOriginalTouchParams(MotionEvent event) {
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
    }

    protected void updateSize() {
        // getWidth() is 0 before layout, so at init this holds the full screen width; the refresh
        // on touch-down corrects it once the view is measured.
        mScreenWidth = DisplayUtil.getScreenWidth(this.getContext()) - getWidth();
        mScreenHeight = FloatingViewUtil.getScreenHeight(getContext());
    }

    /**
     * 移动FloatingView到边缘
     */
    public void moveToEdge() {
        // Target x is 15 on the left or mScreenWidth - 15 on the right; with screen 1080 and view
        // 200, mScreenWidth is 880 and the right target is 865. y is kept, so the glide is
        // horizontal.
        float moveDistance = isNearestLeft() ? MARGIN_EDGE : mScreenWidth - MARGIN_EDGE;
        mMoveAnimator.start(moveDistance, getY());
    }

    /**
     * 是否更靠近屏幕左边
     */
    protected boolean isNearestLeft() {
        // Splits at half of the width minus the view width, not at half the screen; with 880 the
        // view counts as left when x < 440.
        int middle = mScreenWidth / 2;
        return getX() < middle;
    }

    private void move(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }
    
    protected void dealClickEvent() {
    }

    protected class MoveAnimator implements Runnable {

        /**
         * Uses the main looper so each step runs on the UI thread, where setX and setY are called.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        private float destinationX;
        private float destinationY;
        private long startingTime;

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops stepping once the view's root has no parent, so nothing more is posted after
            // the view is detached.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / (float) MOVE_ANIM_TIME);
            // Each step covers that fraction of the distance still remaining, not of the original
            // distance, so early frames move little; at 200 ms half of what is left is covered,
            // and progress 1 lands exactly on the target.
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            move(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }

        private void stop() {
            // Removes any pending step so a new drag is not pulled back by an old glide.
            handler.removeCallbacks(this);
        }
    }
}
