package com.pelvonia.amino.base.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.core.util.Pools;

import com.pelvonia.amino.base.utils.guava.Preconditions;
import com.pelvonia.amino.base.utils.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;

public final class BitmapUtil {
    public static final float MAX_BITMAP_SIZE = 2048.0f;
    private static final String TAG = "BitmapUtil";
    private static final int POOL_SIZE = 12;
    public static final int ALPHA_8_BYTES_PER_PIXEL = 1;
    public static final int RGB_565_BYTES_PER_PIXEL = 2;
    public static final int ARGB_4444_BYTES_PER_PIXEL = 2;
    public static final int ARGB_8888_BYTES_PER_PIXEL = 4;
    private static final Pools.SynchronizedPool<ByteBuffer> DECODE_BUFFERS = new Pools.SynchronizedPool<>
            (POOL_SIZE);
    private static final int DECODE_BUFFER_SIZE = 16 * 1024;

    public interface BitmapLoadListener {
        void onBitmapLoaded(String url, Bitmap bitmap);
    }

    /**
     * Measures and lays out the view and returns its drawing cache.
     *
     * @param v View to convert
     * @return the view's drawing cache as a {@link Bitmap}, or null if it could not be created
     */
    public static Bitmap convertViewToBitmap(View v) {
        // A null view yields null instead of throwing; any exception while building the cache also
        // ends in null.
        if (v == null) {
            return null;
        }
        Bitmap output = null;
        try {
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache(true);
            // UNSPECIFIED specs let the view take its own preferred size, so a view that was never
            // attached still gets non-zero dimensions before it is laid out at the origin.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v
                    .getMeasuredHeight());
            v.buildDrawingCache();
            // The result is the view's drawing cache, so copy it if it must outlive that cache.
            output = v.getDrawingCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (output != null) {
            return output;
        }
        return null;
    }

    public static void saveBitmapToDisk(String filePath, Bitmap bitmap, int quality) {
        if (!isBitmapAvailable(bitmap)) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        saveBitmapToDisk(new File(filePath), bitmap, quality);
    }

    /**
     * Static synchronized, so all saves through this class run one at a time, whatever the target
     * file.
     */
    public static synchronized void saveBitmapToDisk(File newCachedFile, Bitmap bitmap, int
            quality) {
        if (!isBitmapAvailable(bitmap)) {
            return;
        }
        // Any earlier file at this path is removed first, so old content never survives a failed
        // save.
        if (newCachedFile.exists()) {
            // 本地文件已存在需删除
            deleteFile(newCachedFile);
        }
        try {
            newCachedFile.createNewFile();
            FileOutputStream out = new FileOutputStream(newCachedFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            deleteFile(newCachedFile);
        } catch (IOException e) {
            e.printStackTrace();
            deleteFile(newCachedFile);
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(newCachedFile);
        } catch (Throwable e) {
            e.printStackTrace();
            deleteFile(newCachedFile);
        }
        Logger.d("保存成功");
    }

    private static void deleteFile(File cachedFile) {
        cachedFile.delete();
    }
    public static boolean isBitmapAvailable(Bitmap bitmap) {
        return (bitmap != null && !"".equals(bitmap) && !bitmap.isRecycled());
    }
    /**
     * Returns null when the resource cannot be opened or decoding fails, including on
     * OutOfMemoryError.
     */
    public static Bitmap getBitmap(Context context, int drawableId) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(drawableId);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns a new bitmap sized to request width and height
     */
    public static Bitmap getResizedBitmap(Bitmap from, int width, int height) {

        // Width and height are scaled independently, so aspect ratio is not kept: 200x100 to
        // 100x100 gives scaleX 0.5 and scaleY 1.0.
        float scaleX = (float) width / from.getWidth();
        float scaleY = (float) height / from.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        //Create a bitmap with the specified attributes
        return Bitmap.createBitmap(from, 0, 0, from.getWidth(), from.getHeight(), matrix, true);
    }

    /**
     * Calculate an inSampleSize for use in a BitmapFactory.Options object when decoding bitmaps
     * using the decode* methods from BitmapFactory. The size starts from the ratio of the image's
     * shorter side to the requested size and is increased until the decoded pixel count is at most
     * twice the requested pixel count.
     *
     * @param options   An options object with out* params already populated (run through a decode*
     *                  method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // A zero or negative request means no scaling, so 1 is returned.
        if (reqHeight <= 0 || reqWidth <= 0) {
            return inSampleSize;
        }

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Use the ratio of the image's shorter side.
            inSampleSize = width > height ? heightRatio : widthRatio;

            // An image with an unusual aspect ratio may still have too many pixels,
            // so keep increasing the inSampleSize to shrink it further.
            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Continuing the example: the cap is 320,000 and the image has 8,000,000 pixels; 9
            // gives 888,888 and 16 gives 500,000, while 25 gives exactly 320,000, which stops the
            // loop at 5.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Centre-crops to the shorter side, e.g. 400x300 gives a 300x300 square at x=50, y=0, then
     * draws it as a circle. The input bitmap is always recycled, so callers must not use it
     * afterwards.
     */
    public static Bitmap cropRoundBitmap(Bitmap bmp) {
        int shortBorder = Math.min(bmp.getWidth(), bmp.getHeight());
        int x = (bmp.getWidth() - shortBorder) / 2;
        int y = (bmp.getHeight() - shortBorder) / 2;
        Bitmap squareBmp = Bitmap.createBitmap(bmp, x, y, shortBorder, shortBorder);
        // createBitmap can return the same instance when the crop covers the whole bitmap;
        // recycling it here would break the shader source.
        Bitmap.Config config = bmp.getConfig();
        if (squareBmp != bmp) {
            bmp.recycle();
        }
        Bitmap roundBmp = Bitmap.createBitmap(shortBorder, shortBorder, config);
        Canvas canvas = new Canvas(roundBmp);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squareBmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawCircle(shortBorder / 2.0f, shortBorder / 2.0f, shortBorder / 2.0f, paint);
        squareBmp.recycle();
        return roundBmp;
    }

    public static Bitmap getBitmapFromDisk(String bitmapFilePath) {
        if (TextUtils.isEmpty(bitmapFilePath)) {
            return null;
        }
        return getBitmapFromDisk(new File(bitmapFilePath));
    }

    /**
     * A missing file, an undecodable file or an OutOfMemoryError all give null.
     */
    public static Bitmap getBitmapFromDisk(File bitmapFile) {
        Bitmap bitmap = null;
        FileInputStream inputStream = null;
        try {
            if (bitmapFile.exists()) {
                inputStream = new FileInputStream(bitmapFile);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the size of a bitmap, taking into account the version of Android the device is
     * running.
     *
     * @param bitmap The Bitmap to measure.
     * @return The size of the bitmap in bytes.
     */
    public static int getSizeInBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }

        // getAllocationByteCount can exceed getByteCount when a bitmap's memory was reused for a
        // smaller image, so it is preferred where available.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (NullPointerException npe) {
                // Fall back to the older size calculations below.
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Returns the dimensions for the given byte array without decoding the whole image
     *
     * @param data The image data
     * @return The dimensions of the image as a {@link Pair<Integer, Integer>} with width as the
     * {@link
     * Pair#first} and height as the {@link Pair#second} if the dimensions could be retrieved and
     * return null if they could not
     */
    public static Pair<Integer, Integer> decodeDimensions(byte[] data)
    {
        return decodeDimensions(new ByteArrayInputStream(data));
    }

    /**
     * Returns the dimensions for the given InputStream without decoding the whole image
     *
     * @param inputStream The image data
     * @return The dimensions of the image as a {@link Pair<Integer, Integer>} with width as the
     * {@link
     * Pair#first} and height as the {@link Pair#second} if the dimensions could be retrieved and
     * return null if they could not
     */
    public static Pair<Integer, Integer> decodeDimensions(InputStream inputStream) {
        Preconditions.checkNotNull(inputStream);
        // Acquiring removes the buffer from the pool, so no two decodes share a temp buffer; when
        // the pool is empty a fresh 16 KB buffer is used.
        ByteBuffer decodeBuffer = DECODE_BUFFERS.acquire();
        if (decodeBuffer == null)
            decodeBuffer = ByteBuffer.allocate(DECODE_BUFFER_SIZE);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // Reusing this array as decode scratch space avoids a new temporary allocation per
            // call.
            options.inTempStorage = decodeBuffer.array();
            BitmapFactory.decodeStream(inputStream, null, options);
            // BitmapFactory reports -1 for both sizes when the header cannot be read.
            return options.outWidth != -1 && options.outHeight != -1
                    ? Pair.create(options.outWidth, options.outHeight) : null;
        } finally {
            // Released even if decoding throws; the pool keeps at most POOL_SIZE buffers and drops
            // the rest.
            DECODE_BUFFERS.release(decodeBuffer);
        }
    }

    public static int getPixelSizeForBitmapConfig(Bitmap.Config config) {
        switch (config) {
            case ALPHA_8:
                return ALPHA_8_BYTES_PER_PIXEL;
            case RGB_565:
                return RGB_565_BYTES_PER_PIXEL;
            case ARGB_4444:
                return ARGB_4444_BYTES_PER_PIXEL;
            case ARGB_8888:
                return ARGB_8888_BYTES_PER_PIXEL;
            // Other configs throw here, and a null config fails on the switch itself.
            default:
                throw new
                        UnsupportedOperationException("The provided Bitmap.Config is not supported");
        }
    }

    /**
     * Returns the size is bytes for a bitmap with the given width, height and {@link Bitmap
     * .Config}
     *
     * @param width  The width of the bitmap.
     * @param height The height if the bitmap.
     * @param config The {@link Bitmap.Config}.
     * @return The size of the bitmap for the width height and config.
     */
    public static int getSizeInByteForBitmap(int width, int height, Bitmap.Config config) {
        // Example: 100x50 in ARGB_8888 is 100 * 50 * 4 = 20,000 bytes.
        return width * height * getPixelSizeForBitmapConfig(config);
    }


    /**
     * Any failure, including a non-HTTP URL failing the cast, returns null.
     */
    public static Bitmap getBitmap(String surl){
        Bitmap bm = null;
        HttpURLConnection httpConn = null;
        InputStream is = null;
        try {
            URL url = new URL(surl);
            URLConnection conn = url.openConnection();
            httpConn = (HttpURLConnection)conn;

            int length = httpConn.getContentLength();
            conn.connect();
            is = conn.getInputStream();
            // Content length is unknown (-1) for some responses; use the default buffer then.
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

        return bm;
    }
}
