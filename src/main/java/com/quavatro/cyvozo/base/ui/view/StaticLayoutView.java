/*
 * Draws a prebuilt text Layout in place of its own text when in TEXT_MODE_STATICLAYOUT. setLayout
 * clears the TextView text and stores the layout, onMeasure sizes the view to the layout's width
 * and height, and onDraw paints the layout after the normal TextView drawing. In
 * TEXT_MODE_TEXTVIEW it measures and draws like a plain TextView.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class StaticLayoutView extends TextView {

    public static enum TextMode {
        TEXT_MODE_TEXTVIEW,
        TEXT_MODE_STATICLAYOUT;
    }

    private Layout layout;
    private int width;
    private int height;
    private TextMode mTextMode = TextMode.TEXT_MODE_TEXTVIEW;

    public StaticLayoutView(Context context) {
        super(context);
    }

    public StaticLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StaticLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 一定要在UI线程内操作！！！！！！
     */
    public void setLayout(Layout layout, TextMode mode) {

        this.setText("");
        mTextMode = mode;

        this.layout = layout;
        // A new measure is requested only when the layout's size differs from the last one stored;
        // width and height start at 0.
        if (this.layout.getWidth() != width || this.layout.getHeight() != height) {
            width = this.layout.getWidth();
            height = this.layout.getHeight();
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTextMode == TextMode.TEXT_MODE_STATICLAYOUT) {
            canvas.save();
            if (layout != null) {
                // The layout is drawn from the canvas origin, with no padding offset.
                layout.draw(canvas, null, null, 0);
            }
            canvas.restore();
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layout != null && mTextMode == TextMode.TEXT_MODE_STATICLAYOUT) {
            setMeasuredDimension(layout.getWidth(), layout.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
