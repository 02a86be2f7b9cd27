/*
 * Lets links in a TextView respond to a held press as well as a tap. On a down over a
 * LongClickableSpan, a callback is posted for one second; if it fires, the span's onLongClick runs
 * and mIsLongPressed makes the next up skip onClick. An earlier up cancels the callback and clicks
 * instead. Touches off such spans go to LinkMovementMethod. One shared instance holds the flag and
 * handler for every view that uses it.
 */
package com.pelvonia.amino.star.utils;

import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 实现带超链接文本的自定义长按事件
 */
public class LongClickLinkMovementMethod extends LinkMovementMethod {

    private static final int LONG_CLICK_TIME = 1000;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the instance, so
     * getInstance must first run on a looper thread such as the main thread.
     */
    private Handler mLongClickHandler = new Handler();

    private boolean mIsLongPressed = false;

    private static LongClickLinkMovementMethod sInstance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {
        try {
            int action = event.getAction();
            // A cancel clears the flag and any pending press, then still falls through to the hit
            // test below.
            if (action == MotionEvent.ACTION_CANCEL) {
                mIsLongPressed = false;
                if (mLongClickHandler != null) {
                    mLongClickHandler.removeCallbacksAndMessages(null);
                }
            }

            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            LongClickableSpan[] links = spannable.getSpans(off, off, LongClickableSpan.class);
            if (links.length == 0) {
                // Off the span, a long press still pending from a down on it is dropped.
                mLongClickHandler.removeCallbacksAndMessages(null);
                return super.onTouchEvent(widget, spannable, event);
            }
            // Only the first span found at that offset is used.
            LongClickableSpan span = links[0];

            if (action == MotionEvent.ACTION_DOWN) {
                mIsLongPressed = false;
                mLongClickHandler.postDelayed(() -> {
                    span.onLongClick(widget);
                    mIsLongPressed = true;

                }, LONG_CLICK_TIME);

                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                // Cancelling first keeps a callback that is just coming due from firing after the
                // click.
                if (mLongClickHandler != null) {
                    mLongClickHandler.removeCallbacksAndMessages(null);
                }
                //判断是否进行超链接点击
                if (!mIsLongPressed) {
                    ((ClickableSpan) span).onClick(widget);
                }
                mIsLongPressed = false;
                return true;
            }
            return super.onTouchEvent(widget, spannable, event);

        } catch (Exception e) {
            // Any exception, such as getLayout returning null before layout, reports the event as
            // unhandled.
            return false;
        }
    }

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LongClickLinkMovementMethod();
        }

        return sInstance;
    }
}
