/*
 * A root layout that spots a double tap on the article page and reports it through
 * OnDoubleClickListener, while still passing touches to its children. Detection runs only when a
 * listener is set, both the image watcher and the online list are hidden, and the touch falls
 * outside the title bar and comment toolbar. Each DOWN is checked against the kept previous DOWN
 * and UP. If it is close enough in time and position, the next UP fires the listener and children
 * get a cancel instead. onFinishInflate must find the image watcher and online list before touches
 * arrive while a listener is set.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.ixvivo.starstar.R;
import com.github.ielse.imagewatcher.ImageWatcher;

public class ArticleRootView extends RelativeLayout {
    /**
     * When this bit is set in the first DOWN's flags, the slop becomes 0. Since a squared distance
     * is never below 0, such a tap can never start a double tap.
     */
    public static final int FLAG_IS_GENERATED_GESTURE = 8;
    private MotionEvent mPreviousUpEvent;
    private MotionEvent mCurrentDownEvent;
    private boolean mIsDoubleTapping;
    private int mDoubleTapSlopSquare;
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    /**
     * The second DOWN must come between 40 ms and the system double-tap timeout after the first
     * UP. With a 300 ms timeout, a DOWN 20 ms after the UP is rejected and one 150 ms after is
     * accepted.
     */
    private static final int DOUBLE_TAP_MIN_TIME = 40;
    private ImageWatcher imageWatch;
    private OnDoubleClickListener onDoubleClickListener;
    private View layoutTitleBar;
    private View layoutCommentToolBar;
    private View onlineListView;


    public ArticleRootView(Context context) {
        this(context, null);
    }

    public ArticleRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final int touchSlop = configuration.getScaledDoubleTapSlop();
        // The slop is squared once so it can be compared with a squared distance without taking a
        // square root.
        mDoubleTapSlopSquare = touchSlop * touchSlop;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageWatch = findViewById(R.id.v_image_watcher);
        // The toolbar id comes from the picture library's resources, not this app's R.
        layoutTitleBar = findViewById(com.luck.picture.lib.R.id.toolbar);
        onlineListView = findViewById(R.id.star_online_list);
        layoutCommentToolBar = findViewById(R.id.thread_detail_comment_toolbar);

    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        // On the first visit to thread detail the listener is not stored, so dispatchTouchEvent
        // skips detection entirely.
        if (!StarPrefUtil.isFirstSeeThreadDetail()) {
            this.onDoubleClickListener = onDoubleClickListener;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onDoubleClickListener == null) return super.dispatchTouchEvent(ev);
        // Raw screen coordinates are used because isInside compares them with getLocationOnScreen.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        //给两个view添加双击事件是矛盾的，所以这里返回前先判断是否触发双击事件和有没有图片浏览控件显示
        if (imageWatch.getVisibility() != VISIBLE
                && onlineListView.getVisibility() != VISIBLE
                && !isInside(layoutTitleBar, x, y)
                && !isInside(layoutCommentToolBar, x, y)) {
            boolean wasConsumed = false;

            final int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Both a previous DOWN and a previous UP are required, so the very first tap
                    // can never count as a double tap.
                    final boolean hadTapMessage = mCurrentDownEvent != null && mPreviousUpEvent != null && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, ev);

                    mIsDoubleTapping = hadTapMessage;

                    // Make a copy we don't own it
                    if (mCurrentDownEvent != null) {
                        mCurrentDownEvent.recycle();
                    }
                    // Copies are kept because the framework reuses the event after dispatch. The
                    // previous copy is recycled first so it is released.
                    mCurrentDownEvent = MotionEvent.obtain(ev);

                    break;

                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:

                    if (mIsDoubleTapping) {
                        // Fires on the second up, not the second down. Because wasConsumed
                        // short-circuits, super is skipped for this up, so children get a cancel
                        // in place of it.
                        onDoubleClickListener.onDoubleClicked();
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        wasConsumed = true;
                    }
                    if (mPreviousUpEvent != null) {
                        mPreviousUpEvent.recycle();
                    }
                    // This copy of the UP is the reference the next DOWN is timed against.
                    mPreviousUpEvent = MotionEvent.obtain(ev);

                    mIsDoubleTapping = false;
                    break;
                // A cancel clears a pending double tap, so the next UP cannot fire the listener.
                case MotionEvent.ACTION_CANCEL:
                    mIsDoubleTapping = false;
                    break;
            }
            if (wasConsumed || super.dispatchTouchEvent(ev)) {
                return true;
            }
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a double tap is pending, this layout claims events no child consumed instead of
        // passing them up to its parent.
        if(mIsDoubleTapping){
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {

        final long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();

        if (deltaTime > DOUBLE_TAP_TIMEOUT || deltaTime < DOUBLE_TAP_MIN_TIME) {
            return false;
        }

        // The distance is measured between the two DOWN positions. With a 100 px slop the square
        // is 10000; a 30 px by 40 px shift gives 2500, which passes.
        final int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        final int deltaY = (int) firstDown.getY() - (int) secondDown.getY();

        final int slopSqare = (0 != (firstDown.getFlags() & FLAG_IS_GENERATED_GESTURE)) ? 0 : mDoubleTapSlopSquare;

        return ((deltaX * deltaX + deltaY * deltaY) < slopSqare);
    }

    /**
     * 判断view是否包含(x, y)坐标点
     */
    private boolean isInside(View view, float x, float y) {
        // A missing view counts as not containing the point, so it never blocks detection.
        if (view == null) return false;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        // Rect.contains treats the right and bottom edges as outside the view.
        Rect rect = new Rect(viewX, viewY, viewX + view.getWidth(), viewY + view.getHeight());
        return rect.contains((int) x, (int) y);

    }

    public interface OnDoubleClickListener {
        void onDoubleClicked();
    }
}
