/*
 * Decides during each gesture whether the parent may intercept touches. It blocks interception on
 * down, then on each move compares horizontal and vertical distance since the previous event and
 * keeps blocking only while the horizontal one is not smaller. Every event still goes on to the
 * TabLayout itself.
 */
package com.quavatro.cyvozo.base.ui.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.tabs.TabLayout;

public class BetterTabLayout extends TabLayout {


    public BetterTabLayout(Context context) {
        super(context);
    }

    public BetterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //上次事件点
    private int lastX = -1;
    private int lastY = -1;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取到当前的点
        int curX = (int) ev.getRawX();
        // Raw screen coordinates are used, so the distances do not depend on where this view sits.
        int curY = (int) ev.getRawY();
        // Other actions, such as cancel, leave the parent's interception state as last set.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:  //按下时先禁止父View拦截
                lastX = curX;
                lastY = curY;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //计算，滑动的距离
                int dealtX = 0;
                int dealtY = 0;
                // lastX and lastY are set on down and on moves. Equal distances, including no movement,
                // count as horizontal and keep the parent blocked.
                dealtX += Math.abs(curX - lastX);
                dealtY += Math.abs(curY - lastY);
                //横向大于纵向，禁止父View拦截
                if (dealtX >= dealtY) {
                    // For a move from (100, 200) to (110, 204), 10 is at least 4, so the parent
                    // stays blocked.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {//没操作或上下滑动，交给父View处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = curX;
                lastY = curY;
                break;
            case MotionEvent.ACTION_UP:
                //有可能点击后不滑动上松开了，需要事件继续传，所以不处理
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
