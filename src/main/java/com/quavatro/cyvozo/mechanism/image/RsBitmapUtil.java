/*
 * Loads an image from a URL or a local path, shrinks it by a power-of-two sample size so that
 * neither side exceeds a target box, and passes it to RSBlur before showing it in a
 * SimpleDraweeView. The two set…IntoSimpleView methods build RxJava chains that read the view size
 * on the main thread, decode and blur on a background scheduler, then return to the main thread to
 * set the image. The remote path goes through getBitmapFromNetAndCompress and
 * parseAndResizeBitmapForBlur, and the local one through getBitmap. Loader failures become null,
 * which the chains filter out. getBitmapFromNet decodes a URL at full size, and isBitmapAvailable
 * checks a bitmap before use.
 */
package com.quavatro.cyvozo.mechanism.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.widget.ImageView;

import com.pelvonia.amino.base.utils.log.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageutils.BitmapUtil;
import com.quavatro.cyvozo.base.utils.Capture;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RxJava 图片处理
 *
 */
public class RsBitmapUtil {

    private static final String TAG = RsBitmapUtil.class.getSimpleName();
    /**
     * Read buffer size for parseAndResizeBitmapForBlur; every call reads through its own array.
     */
    private static final byte[] BUF = new byte[2048];

    /**
     * 获取网络图片 高斯模糊并填充给simpleView
     *
     * @param view SimpleDraweeView
     * @param url  网络图片地址
     * @param blur blur radius
     */
    public static Subscription setBlurIntoSimpleView(SimpleDraweeView view, final String url, final int blur) {
        // The target width and height are set in the first doOnNext on the main thread and read
        // later in map on the computation thread, so the lambdas share them through these Capture
        // holders.
        final Capture<Integer> desWidth = Capture.of(null);
        final Capture<Integer> desHeight = Capture.of(null);

        // The order of stages matters: the view size is read on the main thread, the download,
        // decode and blur run on the computation scheduler, and only the last doOnNext touches the
        // view, back on the main thread. Unsubscribing through the returned Subscription drops the
        // stages that have not yet been delivered.
        return Observable.just(url)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    /* 获取View 的宽高先确定截取的宽高 */
                    desWidth.set((view.getWidth() > 0 ? view.getWidth() : GlobalContext.getDisplayMetrics().widthPixels) / 4);
                    // Each target side is a quarter of the view side, or a quarter of the
                    // display's widthPixels when that side is still 0; a 1080-pixel-wide view
                    // gives a target width of 270.
                    desHeight.set((view.getHeight() > 0 ? view.getHeight() : GlobalContext.getDisplayMetrics().widthPixels) / 4);

                })
                .observeOn(Schedulers.computation())
                .map(s -> getBitmapFromNetAndCompress(url, true, new Pair<>(desWidth.get(), desHeight.get())))
                .filter(bitmap -> bitmap != null)
                .doOnNext(bitmap -> {
                    /* 高斯模糊图片 */
                    RSBlur.blur(GlobalContext.getAppContext(), bitmap, blur);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(bitmap -> {
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setImageBitmap(bitmap);
                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Bitmap o) {
                    }
                });
    }

    /**
     * Buffers the whole stream in memory, reads the image dimensions from those bytes, and decodes
     * with the smallest power-of-two sample size at which both sides fit desSize. Returns null
     * when reading fails, the bytes are not a recognised image, or decoding runs out of memory.
     */
    public static Bitmap parseAndResizeBitmapForBlur(InputStream is, boolean closeInputStream, Pair<Integer, Integer> desSize) {
        byte[] buff = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(4 * 8192);
        try {
            int n;
            byte[] buf = new byte[BUF.length];
            while ((n = is.read(buf)) > 0) {
                baos.write(buf, 0, n);
            }

            baos.flush();
            buff = baos.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (closeInputStream) {
                IOUtils.closeQuietly(is);
            }
            IOUtils.closeQuietly(baos);
        }

        if (buff == null) {
            return null;
        }
        // decodeDimensions reads only the header, so the size is known before any pixels are
        // allocated; it yields null for data it cannot parse.
        Pair<Integer, Integer> sizes = BitmapUtil.decodeDimensions(buff);
        if (sizes == null) {
            return null;
        }
        // Example: a 2000x1500 image with desSize 270x480 tries 1 (2000 > 270), then 2 and 4 (500
        // > 270), then 8, where 2000/8 = 250 and 1500/8 = 187 both fit, so it decodes at about
        // 250x187.
        int sampleSize = 1;
        while (true) {
            if (sizes.first / sampleSize <= desSize.first && (sizes.second / sampleSize <= desSize.second)) {
                break;
            }
            sampleSize <<= 1;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
            // Even a sampled image can exhaust memory, so OutOfMemoryError is caught and reported
            // as null.
            return BitmapFactory.decodeByteArray(buff, 0, buff.length, options);
        } catch (OutOfMemoryError ome) {
            return null;
        }
    }

    /**
     * @param url 网络URL地址
     * @return Bitmap
     */
    public static Bitmap getBitmapFromNetAndCompress(String url, boolean closeInputStream, Pair<Integer, Integer> desSize) {
        // Opens an HTTP connection and hands its stream to parseAndResizeBitmapForBlur for
        // size-limited decoding. A malformed URL or a failed connection is printed and yields
        // null.
        URL imgUrl;
        HttpURLConnection conn = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(url);
            conn = (HttpURLConnection) imgUrl.openConnection();
            conn.connect();
            is = conn.getInputStream();
            bitmap = parseAndResizeBitmapForBlur(is, closeInputStream, desSize);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * @param url 网络URL地址
     * @return Bitmap
     */
    public static Bitmap getBitmapFromNet(String url) {
        // Uses the same connection handling as getBitmapFromNetAndCompress, but decodes the stream
        // directly at full resolution with no size limit.
        URL imgUrl;
        HttpURLConnection conn = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(url);
            conn = (HttpURLConnection) imgUrl.openConnection();
            conn.connect();
            is = conn.getInputStream();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * 对Bitmap进行处理压缩
     *
     * @param urlPath   图片路径
     * @param maxWidth  最大宽
     * @param maxHeight 最大高
     * @return Bitmap
     */
    public static Bitmap getBitmap(String urlPath, int maxWidth, int maxHeight) {
        // Decodes in two passes: with inJustDecodeBounds the first pass only fills outWidth and
        // outHeight, and the second decodes the pixels at the chosen sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(urlPath, options);

        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // Doubles until both sides fit. An 800x600 file with a 200x200 limit goes 1, 2, then 4,
        // where 800/4 = 200 is not above 200 and 600/4 = 150, so it stops at 4. If the file cannot
        // be read, outWidth and outHeight are -1, the loop never runs, and the second decodeFile
        // returns null.
        while (height / inSampleSize > maxHeight || width / inSampleSize > maxWidth) {
            inSampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        return BitmapFactory.decodeFile(urlPath, options);
    }

    /**
     * bitmap可用性检测
     *
     * @param bitmap Bitmap
     * @return boolean
     */
    public static boolean isBitmapAvailable(Bitmap bitmap) {
        Logger.d("isBitmapAvailable:bitmap:" + bitmap);
        // False for a null or recycled bitmap, so callers can test it before drawing or reusing
        // it.
        return bitmap != null && !"".equals(bitmap) && !bitmap.isRecycled();
    }

    /**
     * 加载本地图片高斯模糊  并填充到simpleview
     *
     * @param view        simpleDraweeView
     * @param localBitmap 本地图片路径
     * @param blur        blur radius
     */
    public static Subscription setLocalBlurIntoSimpleView(SimpleDraweeView view, String localBitmap, final int blur) {
        final Capture<Integer> desWidth = Capture.of(null);
        final Capture<Integer> desHeight = Capture.of(null);

        // Same chain shape as setBlurIntoSimpleView, but the file is decoded by getBitmap on the
        // io scheduler. A view side that is still 0 falls back to a fixed 200 pixels instead of a
        // display-based size; a 600x400 view gives a 150x100 target.
        return Observable.just(localBitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    /* 获取View 的宽高先确定截取的宽高 */
                    desWidth.set(view.getWidth() > 0 ? view.getWidth() / 4 : 200);
                    desHeight.set(view.getHeight() > 0 ? view.getHeight() / 4 : 200);

                })
                .observeOn(Schedulers.io())
                .map(s -> getBitmap(localBitmap, desWidth.get(), desHeight.get()))
                .filter(bitmap -> bitmap != null)
                .doOnNext(bitmap -> {
                    /* 高斯模糊图片 */
                    RSBlur.blur(GlobalContext.getAppContext(), bitmap, blur);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(bitmap -> {
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setImageBitmap(bitmap);
                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Bitmap o) {
                    }
                });
    }
}
