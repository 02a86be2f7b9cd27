/*
 * An ImageSpan whose draw centers the drawable on the middle of the text line's ascent-to-descent
 * range instead of ImageSpan's own placement.
 */
package com.pelvonia.amino.star.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 用于解决图片相对于文字居中的问题
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    public VerticalImageSpan(Bitmap bmp) {
        super(bmp);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // This is the midpoint of ascent and descent minus half the drawable's bounds bottom,
        // taken as its height. For example, baseline 50, ascent -20, descent 5 and bottom 20 give
        // (55+30)/2-10 = 32, so the image spans 32–52, centered at 42.
        int transY = ((y + fm.descent) + (y + fm.ascent)) / 2 - drawable.getBounds().bottom / 2;
        // Save and restore keep the translation from shifting whatever the canvas draws next.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
