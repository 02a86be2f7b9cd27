/*
 * Draws an image span centred on the vertical middle of the surrounding text line rather than on
 * the baseline, keeping the canvas state isolated from later text drawing.
 */
package com.pelvonia.amino.star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {


        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text centre is the average of baseline+ascent and baseline+descent, then half the
        // drawable height is subtracted; with y=100, ascent=-40, descent=10 and bounds bottom 30,
        // the centre is 85 and the top is 70.
        int transY = ((y + y + fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2);

        // 必须先保存父画笔的状态，操作完成后再加载回来，否则父 TextView 后续绘制的文本会与当前画笔的状态有关。

        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
