/*
 * Text view that can draw a prebuilt Layout instead of its own text. setLayout stores the Layout
 * and a mode. In the static-layout mode, onMeasure sizes the view to the Layout and onDraw paints
 * it after the normal text pass; otherwise the view behaves as a plain text view. setLayout clears
 * the text, so the normal pass draws none of it.
 */
package com.quavatro.cyvozo.business.audio.room.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StaticLayoutView extends AppCompatTextView {

    public enum TextMode {
        TEXT_MODE_TEXTVIEW,
        TEXT_MODE_STATICLAYOUT,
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

    /**
     * layout must be non-null. width and height start at 0, and relayout is requested only when
     * the size differs from the last one, so a first layout of 0 by 0 requests none.
     */
    public void setLayout(Layout layout, TextMode mode) {
        super.setText("");

        this.mTextMode = mode;

        this.layout = layout;
        if (this.layout.getWidth() != this.width || this.layout.getHeight() != this.height) {
            this.width = this.layout.getWidth();
            this.height = this.layout.getHeight();
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mTextMode == TextMode.TEXT_MODE_STATICLAYOUT) {
            canvas.save();
            if (layout != null) {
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
        // Static-layout mode ignores the parent's measure specs and takes the Layout's own size.
        if (layout != null && mTextMode == TextMode.TEXT_MODE_STATICLAYOUT) {
            setMeasuredDimension(this.layout.getWidth(), this.layout.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
