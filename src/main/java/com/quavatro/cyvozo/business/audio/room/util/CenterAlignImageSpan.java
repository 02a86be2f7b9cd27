/*
 * Draws an inline image inside text with a choice of vertical placement, adding a font-centred
 * mode to the bottom and baseline modes of ImageSpan. getSize reports the drawable's width and
 * rewrites the line's font metrics so the line is as tall as the image. draw then shifts the
 * canvas to the chosen offset and paints the drawable there.
 */
package com.quavatro.cyvozo.business.audio.room.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {
    /**
     * Value for verticalAlignment that centres the drawable on the midpoint between the font's top
     * and bottom.
     */
    public static final int ALIGN_FONTCENTER = 2;

    public CenterAlignImageSpan(Drawable b) {
        super(b);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    public CenterAlignImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public CenterAlignImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fontMetricsInt.descent;
        } else if (mVerticalAlignment == ALIGN_FONTCENTER) {
            // Takes the midpoint of y+top and y+bottom and subtracts half the drawable height.
            // With y=100, top=-40, bottom=10 and a 30px drawable, (10+200-40)/2-15 = 70, so the
            // image spans 70 to 100, centred on 85.
            transY = (fontMetricsInt.bottom + y + y + fontMetricsInt.top) / 2 - b.getBounds().bottom / 2;
        }
        // save and restore keep this translation from shifting later drawing on the same canvas.
        canvas.save();

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;
            int fontCenterY = fontHeight / 4;
            int halfDescent = centerY - fontCenterY;

            // With a 40px drawable and a 48px font height, centerY is 20 and fontCenterY is 12,
            // giving ascent -32 and descent 8, so the line is exactly as tall as the drawable.
            fm.ascent = -(centerY + fontCenterY);
            fm.top = fm.ascent;
            fm.bottom = halfDescent;
            fm.descent = halfDescent;
        }
        return rect.right;
    }
}
