/*
 * A FrameLayout base that keeps a ViewParam and consumes taps; subclasses inflate their layout
 * into it with setContentView.
 */
package com.cyvozo.gift.base;

import com.quavatro.cyvozo.common.widget.ViewParam;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class CyvoZoBaseView extends FrameLayout {

    public ViewParam viewParam;
    public LayoutInflater inflater;

    @SuppressLint("NewApi")
    public CyvoZoBaseView(Context context) {
        super(context);
        initialize();
    }

    /**
     * An existing viewParam is kept and a new one is made only when none is set;
     * setClickable(true) makes the view consume taps so they do not reach views behind it.
     */
    public final void initialize() {
        if (viewParam == null) {
            viewParam = new ViewParam();
        }

        setClickable(true);
    }

    public ViewParam getViewParam() {
        return viewParam;
    }

    public void setPageName(String name) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The layout is inflated with this view as parent and attached to it; an OutOfMemoryError is
     * printed and swallowed, leaving the view without those children.
     */
    public void setContentView(int layoutResID) {
        inflater = LayoutInflater.from(getContext());
        try {
            inflater.inflate(layoutResID, this, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public CyvoZoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void setViewParam(ViewParam param) {
        if (viewParam != param) {
            viewParam = param;
        }
    }
}
