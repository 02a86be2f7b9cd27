/*
 * A TextView that can paint a prebuilt text Layout in place of its own text. In STATICLAYOUT mode,
 * onMeasure sizes the view to that layout, ignoring the parent's specs, and onDraw paints it after
 * the emptied TextView text. In TEXTVIEW mode, or while no layout is set, it measures and draws as
 * a plain TextView.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class StaticLayoutView extends TextView {

    public int layoutHeight;
    public int layoutWidth;
    public Layout layout;
    public TextMode textMode = TextMode.TEXT_MODE_TEXTVIEW;

    public enum TextMode {
        TEXT_MODE_TEXTVIEW,
        TEXT_MODE_STATICLAYOUT
    }

    public StaticLayoutView(Context context) {
        super(context);
    }

    public StaticLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * layout must be non-null. The view's own text is emptied so super.onDraw paints nothing under
     * the layout. A relayout is requested only when the new layout's width or height differs from
     * the cached size.
     */
    public void setStaticLayout(Layout layout, TextMode textMode) {
        setText("");
        this.textMode = textMode;
        this.layout = layout;
        if (this.layout.getWidth() != layoutWidth
                || this.layout.getHeight() != layoutHeight) {
            layoutWidth = this.layout.getWidth();
            layoutHeight = this.layout.getHeight();
            requestLayout();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textMode == TextMode.TEXT_MODE_STATICLAYOUT) {
            // save and restore keep any canvas changes made while drawing the layout from leaking
            // past this call.
            canvas.save();
            if (layout != null) {
                layout.draw(canvas, null, null, 0);
            }
            canvas.restore();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layout != null && textMode == TextMode.TEXT_MODE_STATICLAYOUT) {
            setMeasuredDimension(layout.getWidth(), layout.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
