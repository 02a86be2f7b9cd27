/*
 * A TextView that, while consumeTouch is true (the default), reports a touch as handled only when
 * linkClicked was set during the superclass's handling; with consumeTouch false it returns the
 * superclass result unchanged.
 */
package com.quavatro.cyvozo.business.user.account.ui.widget.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {

    public boolean linkClicked;
    public boolean consumeTouch = true;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset first so a flag left from an earlier event cannot mark this one as handled.
        linkClicked = false;
        boolean res = super.onTouchEvent(event);
        // When consuming, only report the touch as handled if a link was clicked
        return consumeTouch ? linkClicked : res;
    }
}
