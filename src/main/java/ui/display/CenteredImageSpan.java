/*
 * Image span that draws its drawable vertically centered on the line and sets the line metrics so
 * the line is as tall as the drawable. getSize runs during layout and shapes ascent and descent.
 * draw then positions the drawable from the paint's font metrics and the baseline y.
 */
package ui.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * ImageSpan whose alignment ALIGN_CENTER centers the drawable on the text line and whose line
 * metrics are reshaped around the drawable.
 */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Bitmap b) {
        super(b);
    }

    public CenteredImageSpan(@NonNull Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    public CenteredImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Starts bottom-aligned; for ALIGN_CENTER the value is replaced. Example: baseline y 100
        // with font top -30 and bottom 10 gives a line middle of (10+100+100-30)/2 = 90, so a 40
        // px drawable moves to 70 and spans 70 to 110.
        int transY = bottom - b.getBounds().bottom;
        // Any other alignment leaves the drawable bottom-aligned.
        if (this.mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (this.mVerticalAlignment == ALIGN_CENTER) {
            // Center the drawable vertically within the text line
            transY = ((((fm.bottom + y) + y) + fm.top) / 2) - (b.getBounds().bottom / 2);
        }
        // save and restore keep the translation from carrying over to whatever is drawn after the
        // span.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Splits the drawable height around the baseline, then raises it by a quarter of the
            // font height. Example: a 40 px drawable with a 40 px font gives ascent -30 and
            // descent 10, 40 in total. The returned width is bounds.right, so the bounds are
            // expected to start at x 0. A null fm, when only the width is measured, leaves metrics
            // untouched.
            int topPos = (-(drHeight / 2)) - (fontHeight / 4);
            fm.ascent = topPos;
            fm.top = topPos;
            int bottomPos = (drHeight / 2) - (fontHeight / 4);
            fm.bottom = bottomPos;
            fm.descent = bottomPos;
        }
        return rect.right;
    }
}
