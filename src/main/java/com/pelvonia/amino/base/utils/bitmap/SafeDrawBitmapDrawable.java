/*
 * A BitmapDrawable that fixes its bounds when it is built, from the intrinsic size, one square
 * size or an explicit width and height, and silently skips drawing when its bitmap is null or
 * recycled.
 */
package com.pelvonia.amino.base.utils.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeDrawBitmapDrawable extends BitmapDrawable {
    public SafeDrawBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);

        final int iWidth = getIntrinsicWidth();
        final int iHeight = getIntrinsicHeight();
        // Non-positive intrinsic sizes are clamped to 0, so the bounds are never negative.
        final int width = iWidth > 0 ? iWidth : 0;
        final int height = iHeight > 0 ? iHeight : 0;
        setBounds(0, 0, width, height);
    }

    public SafeDrawBitmapDrawable(Resources res, Bitmap bitmap, int size) {
        super(res, bitmap);
        // A single size gives square bounds, e.g. 48 gives (0, 0, 48, 48); a size of -5 gives
        // empty bounds.
        final int width = size > 0 ? size : 0;
        final int height = size > 0 ? size : 0;
        setBounds(0, 0, width, height);
    }

    public SafeDrawBitmapDrawable(Resources res, Bitmap bitmap, int width, int height) {
        super(res, bitmap);
        final int w = width > 0 ? width : 0;
        final int h = height > 0 ? height : 0;
        setBounds(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        final Bitmap bitmap = getBitmap();
        if (bitmap == null)
            return;
        // Drawing a recycled bitmap makes Canvas throw, so drawing is skipped instead.
        if (bitmap.isRecycled())
            return;
        super.draw(canvas);
    }
}
