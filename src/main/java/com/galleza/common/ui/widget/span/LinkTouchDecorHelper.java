/*
 * Tracks one pressed touchable span through a touch gesture on a TextView and turns a release over
 * that span into a click. On down, getPressedSpan hit-tests the touch point; the span is marked
 * pressed and its text range selected. Moving off the span cancels the press, and up clicks only
 * if the press survived. mPressedSpan carries the span between events, so calls must arrive in
 * gesture order. A widget implementing ISpanTouchFix is told after each event whether a span is
 * held.
 */
package com.galleza.common.ui.widget.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchDecorHelper {

    private ITouchableSpan mPressedSpan;

    public LinkTouchDecorHelper() {
    }

    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(widget, buffer, event);

            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(mPressedSpan),
                        buffer.getSpanEnd(mPressedSpan));
            }

            if (widget instanceof ISpanTouchFix) {
                ((ISpanTouchFix) widget).setTouchSpanHit(mPressedSpan != null);
            }

            // The result is true only on a hit; LinkTouchMovementMethod treats false as a cue to
            // fall back to plain touch scrolling.
            return mPressedSpan == null ? false : true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ITouchableSpan touchedSpan = getPressedSpan(widget, buffer, event);

            // A move never presses a new span. Leaving the pressed one, whether onto another span
            // or onto none, cancels it for the rest of the gesture.
            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
                Selection.removeSelection(buffer);
            }

            if (widget instanceof ISpanTouchFix) {
                ((ISpanTouchFix) widget).setTouchSpanHit(mPressedSpan != null);
            }

            return mPressedSpan == null ? false : true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean handled;
                if (mPressedSpan != null) {
                    // The pressed state is released before onClick runs, so the span's pressed
                    // look is already cleared when its handler executes.
                    mPressedSpan.setPressed(false);
                    mPressedSpan.onClick(widget);
                    handled = true;
                } else {
                    handled = false;
                }
                mPressedSpan = null;
                Selection.removeSelection(buffer);

                if (widget instanceof ISpanTouchFix) {
                    ((ISpanTouchFix) widget).setTouchSpanHit(handled);
                }

                return handled;
            }
            // Any other action, such as ACTION_CANCEL, drops the press and the selection without a
            // click.
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
            }

            if (widget instanceof ISpanTouchFix) {
                ((ISpanTouchFix) widget).setTouchSpanHit(false);
            }

            Selection.removeSelection(buffer);
            return false;
        }
    }

    public ITouchableSpan getPressedSpan(TextView widget,
                                         Spannable spannable, MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Maps view coordinates to layout coordinates. For example, x 120 with total left padding
        // 20 and scrollX 0 gives 100.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        float lineX = x;
        int off = 0;
        try {
            off = layout.getOffsetForHorizontal(line, lineX);
            // Past either end of the line, the offset is replaced by -1 rather than left at the
            // character nearest the touch.
            if (lineX < layout.getLineLeft(line)
                    || lineX > layout.getLineRight(line)) {
                off = -1;
            }
            ITouchableSpan[] link = spannable.getSpans(off, off,
                    ITouchableSpan.class);
            // When spans overlap, the first one in the returned array is the one used.
            return link.length > 0 ? link[0] : null;
        } catch (IndexOutOfBoundsException e) {
            Log.d(toString(), "getPressedSpan", e);
            return null;
        }
    }

}
