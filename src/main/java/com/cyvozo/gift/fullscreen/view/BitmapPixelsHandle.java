/*
 * Wraps one Bitmap, which comes from a resource, from an asset file or from a caller, and offers
 * its size, pixel reads, new bitmaps built from pixel arrays, and release. The asset constructor
 * decodes the stream, then replaces the bitmap with a copy scaled by percentX and percentY.
 * getWidth and getHeight read whatever bitmap is held, so after scaling they report the scaled
 * size.
 */
package com.cyvozo.gift.fullscreen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

public class BitmapPixelsHandle {
    public static final String TAG = "BitmapPixelsHandle";
    public Bitmap bitmap;

    public BitmapPixelsHandle(Context context, int resId) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public BitmapPixelsHandle(Bitmap mBitmap) {
        this.bitmap = mBitmap;
    }

    public void setBitmap(Bitmap mBitmap) {
        this.bitmap = mBitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public BitmapPixelsHandle(Context context, String fileName, float percentX, float percentY) {
        InputStream inputStream;
        try {

            // If opening or reading the asset throws IOException, the trace is printed and bitmap
            // may stay null.
            inputStream = context.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            // setScaleSize reads getWidth and getHeight from the unscaled bitmap assigned just
            // above, so the whole image is scaled; for example, 200x100 at 0.5 and 0.5 gives
            // 100x50.
            this.bitmap = setScaleSize(bitmap, percentX, percentY);
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    //get가로너비얻기
    public int getWidth() {
        return bitmap.getWidth();
    }

    //get세로높이얻기
    public int getHeight() {
        return bitmap.getHeight();

    }

    //비트맵마다 화소얻기
    public int[] getPixel(int pixels[], int offset, int stride) {//stride步长

        // pixels must hold at least offset + (height - 1) * stride + width ints, or getPixels throws.
        bitmap.getPixels(pixels, offset, stride, 0, 0, getWidth(), getHeight());
        return pixels;
    }

    //비트맵만들기
    public Bitmap createImage(int pixels[], int width, int height) {

        // pixels must hold at least width * height ARGB colors read row by row; the result is a
        // separate bitmap and the held one is unchanged.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

    }

    //비트맵 크기 변경
    private Bitmap setScaleSize(Bitmap bitmaps, float percentX, float percentY) {

        Matrix matrix = new Matrix();
        // POST는 모든비률을 곱셈한다.x，y 변수는x축，y축 의 방대비률(0<x,y<1,축소，>1,확대하다，=1 변경하지 않는다.)
        matrix.postScale(percentX, percentY);

        return Bitmap.createBitmap(bitmaps, 0, 0, this.getWidth(), this.getHeight(), matrix, true);

    }

    //비트맵 해제
    public static void free(BitmapPixelsHandle bitmapPerPixel) {
        // The first call on a live bitmap recycles it but keeps the reference; only a later call,
        // finding it recycled, sets the field to null.
        if (bitmapPerPixel.bitmap == null) return;
        if (!bitmapPerPixel.bitmap.isRecycled()) {
            bitmapPerPixel.bitmap.recycle();
        } else {
            bitmapPerPixel.bitmap = null;
        }
    }
}
