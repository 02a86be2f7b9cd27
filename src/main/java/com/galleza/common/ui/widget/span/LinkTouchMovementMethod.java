/*
 * Routes touches first through one static LinkTouchDecorHelper and falls back to Touch scrolling
 * when no touchable span took the event. getInstance lazily creates one shared instance.
 */
package com.galleza.common.ui.widget.span;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {

    private static LinkTouchMovementMethod sInstance;

    /**
     * Shared by every widget that uses this method, so a single press state covers all of them.
     */
    private static LinkTouchDecorHelper sHelper = new LinkTouchDecorHelper();

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Touch.onTouchEvent runs only when the helper returns false; the superclass handler is
        // never called.
        boolean ret = sHelper.onTouchEvent(widget, buffer, event) || Touch.onTouchEvent(widget, buffer, event);
        return ret;
    }

    public static MovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new LinkTouchMovementMethod();

        return sInstance;
    }
}
