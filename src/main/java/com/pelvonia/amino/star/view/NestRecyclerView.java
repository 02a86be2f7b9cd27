/*
 * A RecyclerView meant to sit inside another scrolling parent. It asks the parent not to intercept
 * from the first down event and on every touch it handles itself, and it lifts that request on up
 * or cancel. isIntercept checks whether the list is at its first or last item while the finger
 * moves toward that edge, and sets isTopToBottom or isBottomToTop. That check relies on a
 * GridLayoutManager's visible positions and on the last recorded Y.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.amino.base.utils.log.Logger;

public class NestRecyclerView extends RecyclerView {
    /**
     * The last recorded touch Y; isIntercept compares it with the current Y to tell the drag
     * direction. It starts at 0.
     */
    private float mLastY = 0.0f;
    private boolean isTopToBottom = false;
    private boolean isBottomToTop = false;

    /**
     * Updated only when the layout manager is a GridLayoutManager; otherwise the earlier values,
     * initially 0, stay in use.
     */
    private int lastVisibleItemPosition;
    private int firstVisibleItemPosition;

    public NestRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NestRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NestRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            // 将事件交给recycleView处理
            case MotionEvent.ACTION_DOWN:
                // On ACTION_DOWN the parent is told not to intercept, so the moves that follow
                // reach this list first.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // 关闭rv的事件处理
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On up or cancel the request is lifted, so the parent can intercept the next
                // gesture again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Repeats the request on every touch event this list handles, so the parent stays blocked
        // for the whole gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(e);
    }

    private void isIntercept(float eventY) {
        // 默认不消费事件，交给rv处理
        isTopToBottom = false;
        isBottomToTop = false;

        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        //获取当前屏幕可见view的数目
        int childCount = layoutManager.getChildCount();
        //获取所有的view的数量 ps:非屏幕可见
        int allMsgCount = layoutManager.getItemCount();
        Logger.d("nestScrolling", "onScrollStateChanged");

        // With no children laid out there is nothing to compare, so both flags stay false.
        if (childCount > 0) {
            //判断rv是否滑动到底部，并且是手势向上滑动
            if (lastVisibleItemPosition == (allMsgCount - 1)) {
                Logger.d("nestScrolling", "触底了");
                // 是否能向上滑动 到底了就不能向下滑动了,而且还在想下滑动
                if (canScrollVertically(-1) && eventY < mLastY) {
                    Logger.d("nestScrolling", "不能向上滑动");
                    isBottomToTop = true;
                } else {
                    Logger.d("nestScrolling", "向下滑动");
                }

            } else if (firstVisibleItemPosition == 0) {
                Logger.d("nestScrolling", "触顶了");
                // 是否能向下滑动 到默认了就不能向上滑动了
                if (canScrollVertically(1) && eventY > mLastY) {
                    Logger.d("nestScrolling", "不能向下滑动");
                    isTopToBottom = true;
                } else {
                    Logger.d("nestScrolling", "向上滑动");
                }
            }
        }

    }

}
