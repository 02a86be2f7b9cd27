/*
 * Wraps the bitmap to share; isEmpty treats a missing or already recycled bitmap as nothing to
 * share.
 */
package com.quavatro.cyvozo.base.share.core.shareparam;

import android.graphics.Bitmap;

/**
 * 分享的图片
 */
public class ShareImage {
    private final Bitmap bitmap;

    public ShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isEmpty() {
        return bitmap == null || bitmap.isRecycled();
    }
}
