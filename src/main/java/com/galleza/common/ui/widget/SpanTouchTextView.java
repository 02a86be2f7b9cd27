/*
 * A text view that keeps span touch handling off until enableSpanTouch installs the shared
 * LinkMovementMethod instance, which routes taps to the clickable spans in its text.
 */
package com.galleza.common.ui.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose clickable spans take taps once enableSpanTouch is called.
 */
public class SpanTouchTextView extends AppCompatTextView {

    public SpanTouchTextView(Context context) {
        super(context);
    }

    public SpanTouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableSpanTouch() {
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
