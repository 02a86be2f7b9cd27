/*
 * Frame layout that builds itself in its constructor: first the readAttributes hook, then the
 * getLayoutId layout is inflated into this view, then afterInflate runs. An id of -1 skips
 * inflation. An OutOfMemoryError during inflation is only logged, and afterInflate still runs
 * afterwards. Both hooks run before subclass field initializers.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quavatro.cyvozo.logger.IKLog;

public abstract class CustomBaseViewFrameLayout extends FrameLayout {
    public LayoutInflater inflater;

    public CustomBaseViewFrameLayout(Context context) {
        this(context, null);
    }

    public CustomBaseViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        inflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this);
            }
        } catch (OutOfMemoryError e) {
            IKLog.d(e.getMessage());
        }
        afterInflate();
    }

    public void readAttributes(Context context, AttributeSet attrs) {

    }

    public abstract int getLayoutId();

    public abstract void afterInflate();
}
