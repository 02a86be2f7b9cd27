/*
 * A draggable view that follows the finger and, on release, glides horizontally to the nearer
 * screen edge. ACTION_DOWN records the start, refreshes the bounds and stops any glide;
 * ACTION_MOVE drags, clamping y between the status bar and the screen bottom; ACTION_UP starts
 * MoveAnimator toward the edge and calls onClick2 for a press shorter than 150 ms.
 */
package com.quavatro.cyvozo.common.widget.floatingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.context.util.ContextUtil;
import app.util2.DensityUtils;
import app.floating2.ScreenUtil;

public class FloatingMagnetView extends FrameLayout {

    public float downRawX;
    public float downRawY;
    public float downViewX;
    public float downViewY;
    public long pressTime;

    public MoveAnimator moveAnimator;
    public int maxX;
    public int maxY;
    public int minY;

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


    public final void init() {
        moveAnimator = new MoveAnimator();
        minY = ContextUtil.getStatusBarHeight(this.getContext());
        setClickable(true);
        // Before layout getWidth() is 0, so maxX is the full screen width until ACTION_DOWN
        // recomputes it with the real width.
        updateBounds();
    }

    public boolean isOnLeftSide() {
        // maxX is screen width minus view width, so this tests whether the view's center is left
        // of the screen's center; maxX 900 puts the boundary at x 450.
        return getX() < (maxX / 2);
    }

    public boolean isClick() {
        // Only duration decides a click, so a drag released within 150 ms of the down also counts.
        return System.currentTimeMillis() - pressTime < 150l;
    }

    public void onClick2() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onDragStart() {

    }

    public void onDragEnd() {
    }

    public final void recordDownPosition(MotionEvent event) {
        downViewX = getX();
        downViewY = getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        pressTime = System.currentTimeMillis();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordDownPosition(event);
                updateBounds();
                MoveAnimator.cancel(moveAnimator);
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(event);
                break;
            case MotionEvent.ACTION_UP:
                settleSide();
                if (isClick()) {
                    onClick2();
                }
                break;
        }
        // Consuming ACTION_DOWN is what makes the gesture's MOVE and UP events arrive here.
        return true;
    }

    public final void dragTo(MotionEvent event) {
        // View start plus the finger's raw displacement: view at 100, down at raw 300, finger now
        // at 350 gives x 150.
        float x = downViewX + event.getRawX() - downRawX;
        float y = downViewY + event.getRawY() - downRawY;

        setX(x);
        if (y < minY) {
            y = minY;
        }
        // maxY 1920 and height 200 cap y at 1720, keeping the bottom edge on screen.
        if (y > (maxY - getHeight())) {
            y = maxY - getHeight();
        }
        setY(y);
    }

    public void updateBounds() {
        maxX = DensityUtils.getScreenWidth(getContext()) - getWidth();
        maxY = ScreenUtil.getScreenHeight(getContext());
    }

    public class MoveAnimator implements Runnable {

        public Handler handler = new Handler(Looper.getMainLooper());
        private static final int ANIM_BUFFER = 400;
        public float destinationX;
        public float destinationY;
        public long startingTime;

        public void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }
        public final void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Stops without reposting once the root has no parent, as after the view leaves its
            // window.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // Each step covers elapsed/400 of the remaining gap, capped at 1: at 200 ms half the
            // gap, and from 400 ms the view lands on the destination and reposting stops.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / (float) ANIM_BUFFER);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            moveBy(FloatingMagnetView.this, deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }

        }

        public static void cancel(MoveAnimator moveAnimator) {
            moveAnimator.stop();
        }
    }

    public static void moveBy(FloatingMagnetView magnetView, float deltaX, float deltaY) {
        magnetView.translateBy(deltaX, deltaY);
    }

    public final void translateBy(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }

    public void settleSide() {
        // 15 px margin from the nearer edge; y is kept.
        float destinationX = isOnLeftSide() ? 15.0f : maxX - 15;
        moveAnimator.start(destinationX, getY());
    }
}
