/*
 * Counts a tap on a ClickableSpan in a TextView as a click only when the finger lifts within
 * CLICK_DELAY of pressing on a span, and highlights the span's text while it is pressed.
 * ACTION_DOWN selects the span and records the time, and ACTION_UP compares the elapsed time. A
 * touch outside every span clears the selection and, like other actions, falls through to
 * LinkMovementMethod.
 */
package com.quavatro.cyvozo.business.imchat.ui.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementClickMethod extends LinkMovementMethod {

    /**
     * Upper bound in milliseconds between DOWN and UP for the UP to fire onClick; DOWN at 1000 and
     * UP at 1600 gives 600, so no click.
     */
    private static final long CLICK_DELAY = 500;
    private long lastClickTime;

    /**
     * Created on the first getInstance call and shared by every caller, so lastClickTime is shared
     * across all widgets using it.
     */
    static LinkMovementClickMethod sInstance;
    
    public static LinkMovementClickMethod getInstance() {
        if(sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }
    
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        final int action = event.getAction();
        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Moves the touch point from view coordinates into layout coordinates by removing
            // padding and adding scroll, so the offset matches the text even when scrolled.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Finds spans covering the touched character; only the first one found is used.
            ClickableSpan[] linkCLickSpan = buffer.getSpans(off , off, ClickableSpan.class);
            if(linkCLickSpan.length != 0) {
                if(action == MotionEvent.ACTION_UP) {
                    long now = System.currentTimeMillis();
                    if(now - lastClickTime < CLICK_DELAY) {
                        linkCLickSpan[0].onClick(widget);
                    }
                } else if(action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(linkCLickSpan[0]),
                            buffer.getSpanEnd(linkCLickSpan[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Consuming the event keeps LinkMovementMethod from also handling the span.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
