/*
 * Keeps a button's compound drawable and its text centered together as one block instead of pinned
 * to the edges. During layout, a top drawable sets equal top and bottom padding from the text line
 * height, drawable height and drawable padding. Before each draw, a left or right drawable sets
 * horizontal padding, or shifts the canvas, from the measured text width.
 */
package com.quavatro.cyvozo.business.audio.room.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 描述:自定义图片与文字中心对齐的按钮
 */

public class DrawableCenterButton extends AppCompatButton {

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Index 1 of getCompoundDrawables is the top drawable; indexes 0 and 2, read in onDraw,
        // are left and right.
        Drawable drawableTop = getCompoundDrawables()[1];
        if (drawableTop != null) {
            //获取文字行高
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
                            double textHeight = Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            // 文字高度 + drawable 高度 + 间距
            float top = (float) (textHeight + drawableTop.getIntrinsicHeight() +getCompoundDrawablePadding());
			//设置上下间距平均
            setPadding(0, (int) (getHeight() - top) / 2, 0, (int) (getHeight() - top) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                float drawableWidth = textWidth + drawableLeft.getIntrinsicWidth()+ getCompoundDrawablePadding();
                // Example: width 200, text 60, drawable 20, padding 10 gives a block of 90, so the
                // padding is 55 on each side.
                setPadding((int) (getWidth() - drawableWidth) / 2, 0, (int) (getWidth() - drawableWidth) / 2, 0);
            } else if (drawableRight != null) {
                float textWidth = getPaint().measureText(getText().toString());
                float drawableWidth = textWidth + drawableRight.getIntrinsicWidth()+getCompoundDrawablePadding();
                // For a right drawable, all spare width goes to the right padding, which pins text
                // and drawable at the left. The canvas translate then moves the drawing right by
                // half that spare width: with the numbers above, right padding 110 and shift 55.
                setPadding(0, 0, (int) (getWidth() - drawableWidth), 0);
                canvas.translate((getWidth() - drawableWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

}
