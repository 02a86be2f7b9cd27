/*
 * Loads a bitmap for a URL, with a disk cache in front of the Fresco image pipeline. It first
 * tries a file named from the URL's hash under dirPath. Otherwise the pipeline fetches and decodes
 * the image, and the result is copied, handed to the listener and written back to that file as
 * PNG. Results arrive through BitmapLoadListener, with null standing for a missing input, a failed
 * fetch or an unusable bitmap. Disk writes go through a synchronized helper, so only one save in
 * this class runs at a time.
 */
package com.quavatro.cyvozo.base.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.base.ui.InkeUi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFromNetUtil {
    private static final int ALPHA_COLOR = 0xffffffff;//这里我设置的是alpha为1.0完全不透明，还可以是0x00ffffff(alpha值为0表示完全透明)

    /**
     * 判断一个Bitmap是否有效
     */
    public static boolean isBitmapAvailable(Bitmap bitmap) {
        // A recycled bitmap can't be drawn or compressed, so every load and save path here checks
        // this before using one.
        if (null == bitmap || bitmap.isRecycled()) return false;
        return true;
    }

    /**
     * 从磁盘中获取Bitmap
     */
    public static Bitmap getBitmapFromDisk(File file) {
        // Decodes with default options, so the whole image is loaded at full size; an
        // OutOfMemoryError is reported as null just like an I/O failure, and the stream is closed
        // in finally on every path.
        Bitmap returnValue = null;
        FileInputStream fis = null;
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                returnValue = BitmapFactory.decodeStream(fis);
                return returnValue;
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从网络上下载Bitmap
     * @param dirPath 如果有效，会存储在本地建立缓存
     */
    public static void getBitmapFromUrl(final String dirPath, String url, final BitmapLoadListener bitmapCallBack) {
        // Empty input answers null at once, synchronously on the caller's thread.
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(dirPath)){
            bitmapCallBack.onBitmapLoaded(null);
            return;
        }
        // The name is dirPath followed directly by the hash with no separator, so dirPath needs
        // its own trailing separator; "/cache/" with hash 12345 gives "/cache/12345", and
        // different URLs with equal hashes share one file.
        final File pathFile = new File(dirPath + url.hashCode());
        // A cache file that fails to decode falls through to a network fetch, whose result then
        // overwrites it.
        if (pathFile.exists()) {
            Bitmap bitmap = getBitmapFromDisk(pathFile);
            if (isBitmapAvailable(bitmap)) {
                bitmapCallBack.onBitmapLoaded(bitmap);
                return;
            }
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, InkeUi.getApplication());
        // The pipeline keeps ownership of the bitmap and may recycle it after onNewResultImpl
        // returns.
        BaseBitmapDataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if(isBitmapAvailable(bitmap)) {
                    // The copy lets the listener and the disk write use the bitmap after this
                    // callback returns.
                    bitmap = Bitmap.createBitmap(bitmap);
                    bitmapCallBack.onBitmapLoaded(bitmap);
                    // The listener is called before the PNG write, so the caller already holds the
                    // bitmap while the write runs on the same thread.
                    saveBitmapToDisk(pathFile, bitmap);
                } else {
                    bitmapCallBack.onBitmapLoaded(null);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                bitmapCallBack.onBitmapLoaded(null);
            }
        };
        // CallerThreadExecutor runs these callbacks on whichever thread the pipeline delivers on,
        // so the listener and the disk write may run off the main thread.
        dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
    }

    /**
     * 在本地建立缓存
     */
    public static boolean saveBitmapToDisk(String path, Bitmap bitmap) {
        // Rejects an unusable bitmap or an empty path before building the File and delegating.
        if (!isBitmapAvailable(bitmap)) {
            return false;
        }
        if(TextUtils.isEmpty(path)){
            return  false;
        }
        return saveBitmapToDisk(new File(path), bitmap);
    }

    /**
     * The static synchronized lock serializes writes. For PNG the quality of 100 is ignored
     * because the format is lossless. Any failure, including Errors caught as Throwable, deletes
     * the partial file and returns false.
     */
    private static synchronized boolean saveBitmapToDisk(File file, Bitmap bitmap) {
        if (!isBitmapAvailable(bitmap)) {
            return false;
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file.delete();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        } catch (Throwable t) {
            t.printStackTrace();
            file.delete();
            return false;
        }
        return true;
    }

    /**
     * One callback serves every outcome; a null bitmap means no image could be loaded.
     */
    public interface BitmapLoadListener {
        /**
         * 下载结束后统一回调函数
         */
        void onBitmapLoaded(Bitmap bitmap);
    }
}
