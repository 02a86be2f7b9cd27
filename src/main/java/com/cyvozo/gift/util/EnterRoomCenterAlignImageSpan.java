/*
 * Draws an image span so that its vertical centre sits midway between the text's ascent and
 * descent lines.
 */
package com.cyvozo.gift.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EnterRoomCenterAlignImageSpan extends ImageSpan {
    public EnterRoomCenterAlignImageSpan(Drawable d) {
        super(d);
    }

    public EnterRoomCenterAlignImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public EnterRoomCenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // Example: baseline y 100, ascent -30 and descent 8 give a text middle of 89. A drawable
        // with bounds 0 to 40 is shifted to 69, so it spans 69 to 109, centred on 89.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom/2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
