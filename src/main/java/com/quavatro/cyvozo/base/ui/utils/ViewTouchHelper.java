/*
 * Tests whether a touch event's screen position falls on a view.
 */
package com.quavatro.cyvozo.base.ui.utils;

import android.view.MotionEvent;
import android.view.View;

public class ViewTouchHelper {

    /**
     * Compares the event's raw screen coordinates with the view's on-screen rectangle, edges
     * included, using the measured size. Example: a 50 x 40 view at (100, 200) accepts x 100 to
     * 150 and y 200 to 240.
     */
    public static boolean isTouchPointInView(View target, MotionEvent motionEvent){
        boolean isTouched = false;
        if (target == null||motionEvent==null) {
            return false;
        }
        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();

        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + target.getMeasuredWidth();
        int bottom = top + target.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            isTouched = true;
        }


        return isTouched;
    }
}
