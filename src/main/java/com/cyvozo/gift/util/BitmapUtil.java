/*
 * Static bitmap helpers for gifts: loading drawables and URLs, resizing, rounding corners, writing
 * PNG files and joining two images side by side. URL loads go through the Fresco pipeline and
 * answer a BitmapLoadListenerWithId with the caller's index. They pass null for an empty URL, a
 * failure or an unusable image, so callers can match results to requests. getRoundHeadBitmap
 * defers its network work to an RxJava Observable. saveBitmapToDisk and getRoundHeadBitmap are
 * static synchronized, so they share the class lock.
 */
package com.cyvozo.gift.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.mechanism.image.PreprocessImageURL;
import com.quavatro.cyvozo.mechanism.image.RsBitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 图片操作工具类
 * 
 */
public class BitmapUtil {

    public static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * 取drawable资源的bitmap并缩放到指定宽高
     *
     * @param context
     * @param drawableId
     * @param wScaleWidth 目标宽度
     * @param hScaleHeight 目标高度
     * @return
     */
    public static Bitmap getBitmapDrawableResized(Context context, int drawableId, int wScaleWidth, int hScaleHeight) {
        // Scales to exactly the given width and height, which can distort the image, as
        // getResizedBitmap does.
        return getResizedBitmap(getBitmap(context, drawableId), wScaleWidth, hScaleHeight);
    }

    /**
     * @param bm
     * @param width 目标宽度
     * @param height 目标高度
     * @return
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int width, int height) {
        //缩放倍数
        float wScaleWidth = (float) width / (float) bm.getWidth();
        float hScaleHeight = (float) height / (float) bm.getHeight();
        // 创建操作图片用的 matrix 对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(wScaleWidth, hScaleHeight);

        // Each axis scales separately. For example, 200x100 to 100x100 gives factors 0.5 and 1.0,
        // so the aspect ratio is not kept; true turns on filtering.
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * 验证bitmap是否可用
     * 
     * @param bitmap
     * @return
     */
    public static boolean isBitmapAvailable(Bitmap bitmap) {
        boolean isAvailable = false;
        // A recycled bitmap can't be drawn or compressed, so it counts as unavailable, the same as
        // null.
        if (null != bitmap && !bitmap.isRecycled()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * 保存图片到磁盘
     * 
     * @param filePath
     * @param bitmap
     */
    public static boolean saveBitmapToDisk(final String filePath, final Bitmap bitmap) {
        if (!isBitmapAvailable(bitmap)) {
            return false;
        }

        // Both checks run before any File is made, so an empty path or unusable bitmap returns
        // false without touching disk.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        return saveBitmapToDisk(file, bitmap);
    }

    /**
     * 保存图片到磁盘
     */
    private static synchronized boolean saveBitmapToDisk(final File file, final Bitmap bitmap) {
        // Concurrent saves run one at a time, so one call's delete and write cannot interleave
        // with another's on the same path.
        if (!isBitmapAvailable(bitmap)) {
            return false;
        }

        if (file.exists()) {
            // Removed first, so the result is either the new PNG or, after a failure, no file at
            // all.
            file.delete();
        }

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
            return true;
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
        } catch (Throwable e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap getBitmap(Context context, int drawableId) {
        // The cast requires a bitmap-backed drawable; any other kind, such as a vector drawable,
        // throws ClassCastException here.
        BitmapDrawable d = (BitmapDrawable) ContextCompat.getDrawable(context, drawableId);
        Bitmap b = d.getBitmap();
        return b;
    }

    /**
     * 根据背景图的数字用bitmap回调，避免bitmap对fresco缓存内存泄漏
     * 
     * @param picUrl 图片url
     * @param bitmapCallBack Bitmap回调
     */
    public static void getBitmapFromUrlWithId(String picUrl, final int originIndex, final BitmapLoadListenerWithId bitmapCallBack) {
        // An empty URL is answered with null at once, on the calling thread, before any pipeline
        // work.
        if (TextUtils.isEmpty(picUrl)) {
            bitmapCallBack.onBitmapLoaded(originIndex, null);
            return;
        }

        // The target size is 24 by 22 dp in pixels; every non-null result is scaled to exactly
        // this size.
        final int width = DisplayUtil.dip2px(GlobalContext.getAppContext(), 24);
        final int height = DisplayUtil.dip2px(GlobalContext.getAppContext(), 22);

        // ResizeOptions lets the pipeline decode a smaller image to save memory;
        // createScaledBitmap below sets the exact size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(picUrl))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, GlobalContext.getAppContext());

        BaseBitmapDataSubscriber bitmapSubscriber = new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // An unusable bitmap is answered with null for that index.
                if (!BitmapUtil.isBitmapAvailable(bitmap)) {
                    bitmapCallBack.onBitmapLoaded(originIndex, null);
                    return;
                }
                Bitmap subscriberbitmap = bitmap;

                // The subscriber's bitmap is only guaranteed valid during this callback, so the
                // listener gets the createScaledBitmap result instead.
                Bitmap resutbitmap = Bitmap.createScaledBitmap(subscriberbitmap, width, height, true);
                bitmapCallBack.onBitmapLoaded(originIndex, resutbitmap);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                bitmapCallBack.onBitmapLoaded(originIndex, null);
            }

        };

        // CallerThreadExecutor runs the callbacks on whatever thread delivers the result. The
        // listener may therefore be called off the main thread and must switch threads before
        // touching views.
        dataSource.subscribe(bitmapSubscriber, CallerThreadExecutor.getInstance());
    }

    /**
     * 原尺寸bitmap回调，避免bitmap对fresco缓存内存泄漏
     * 
     * @param picUrl 图片url
     * @param bitmapCallBack Bitmap回调
     */
    public static void getOriginBitmapFromUrlWithId(String picUrl, final int originIndex, final BitmapLoadListenerWithId bitmapCallBack) {
        // Same flow as getBitmapFromUrlWithId but without ResizeOptions, so the decoded size is
        // kept.
        if (TextUtils.isEmpty(picUrl)) {
            bitmapCallBack.onBitmapLoaded(originIndex, null);
            return;
        }

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(picUrl)).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, GlobalContext.getAppContext());
        BaseBitmapDataSubscriber bitmapSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (!BitmapUtil.isBitmapAvailable(bitmap)) {
                    bitmapCallBack.onBitmapLoaded(originIndex, null);
                    return;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Bitmap subscriberbitmap = bitmap;

                Bitmap resutbitmap = Bitmap.createScaledBitmap(subscriberbitmap, width, height, true);
                bitmapCallBack.onBitmapLoaded(originIndex, resutbitmap);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                bitmapCallBack.onBitmapLoaded(originIndex, null);
            }

        };
        dataSource.subscribe(bitmapSubscriber, CallerThreadExecutor.getInstance());
    }

    public static synchronized Observable<Bitmap> getRoundHeadBitmap(final String picUrl) {
        // synchronized covers only building the Observable. The download and rounding run later,
        // on subscribe, on the computation scheduler.
        final String netUrl = PreprocessImageURL.scaleImage(picUrl, 100, 100);
        return Observable.fromCallable(new Func0<Bitmap>() {
            @Override
            public Bitmap call() {
                Bitmap back = RsBitmapUtil.getBitmapFromNet(netUrl);
                // A failed or recycled download falls back to the bundled default head drawable,
                // so a bitmap is emitted instead of null.
                if (null == back || back.isRecycled()) {
                    back = getBitmap(GlobalContext.getAppContext(), com.ixvivo.starstar.R.drawable.default_head_small);
                }
                // The corner radius is 25 dp converted to pixels.
                return getRoundCornerBitmap(back, DisplayUtil.dip2px(GlobalContext.getAppContext(), 25));
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Two-pass mask: an opaque rounded rectangle is drawn, then the source is drawn with SRC_IN,
     * which keeps source pixels only where the rectangle has alpha, so the corners stay
     * transparent. For example, a 100x100 bitmap with roundPx 50 becomes a circle.
     */
    private static Bitmap getRoundCornerBitmap(Bitmap bitmap, float roundPx) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        final Rect src = new Rect(0, 0, width, height);
        final Rect dst = src;
        final RectF rectF = new RectF(dst);

        // Only this color's full alpha matters, because SRC_IN replaces its RGB with the source's.
        final int color = 0xff424242;

        paint.setColor(color);
        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    public interface BitmapLoadListener {
        public void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * id is the originIndex the caller passed to the load method.
     */
    public interface BitmapLoadListenerWithId {
        public void onBitmapLoaded(int id, Bitmap bitmap);
    }

    /**
     * Joins prevBitmap on the left and expensiveBitmap on the right, overlapping by 8 px, into one
     * strip currentHeight tall. A non-zero giftExpensiveHeight scales expensiveBitmap uniformly to
     * that height. Example: with height 60, a 120x40 expensive bitmap scales by 1.5 to 180x60. A
     * 50x50 prev is not resized, the strip is 180+50-8=222 wide, prev sits at top 5 and expensive
     * starts at x 42.
     */
    public static Bitmap mergeNewExpensiveBitmap(int giftExpensiveHeight, Bitmap expensiveBitmap, Bitmap prevBitmap) {
        int currentHeight;
        if (0 != giftExpensiveHeight) {
            currentHeight = giftExpensiveHeight;
            float wScaleWidth = (float) giftExpensiveHeight / (float) expensiveBitmap.getHeight();
            // 创建操作图片用的 matrix 对象
            Matrix matrix = new Matrix();
            // 缩放图片动作
            matrix.postScale(wScaleWidth, wScaleWidth);
            expensiveBitmap = Bitmap.createBitmap(expensiveBitmap, 0, 0, expensiveBitmap.getWidth(), expensiveBitmap.getHeight(), matrix, true);
        } else {
            // With no target height, the strip takes the taller of the two bitmaps, or
            // expensiveBitmap's height when prevBitmap is null.
            currentHeight = (prevBitmap == null || expensiveBitmap.getHeight() > prevBitmap.getHeight()) ? expensiveBitmap.getHeight() : prevBitmap.getHeight();
        }

        if (prevBitmap != null) {
            // When giftExpensiveHeight is 0, any non-empty prevBitmap passes this test and is
            // resized with currentHeight as both target width and height.
            if (prevBitmap.getHeight() > giftExpensiveHeight) {
                prevBitmap = com.quavatro.cyvozo.mechanism.bitmap.BitmapUtil.getResizedBitmap(prevBitmap, currentHeight, currentHeight);
            }
            // The width drops 8 because expensiveBitmap starts 8 px before prevBitmap's right
            // edge.
            Bitmap mergeBitmap = Bitmap.createBitmap(expensiveBitmap.getWidth() + prevBitmap.getWidth() - 8, currentHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mergeBitmap);

            // prevBitmap is centred vertically only when expensiveBitmap is taller; otherwise it
            // starts at the top.
            int diff = Math.max(0, expensiveBitmap.getHeight() - prevBitmap.getHeight());
            int top = (0 != diff) ? (diff / 2) : diff;
            canvas.drawBitmap(prevBitmap, 0, top, null);
            canvas.drawBitmap(expensiveBitmap, prevBitmap.getWidth() - 8, 0, null);
            canvas.save();
            canvas.restore();

            return mergeBitmap;
        }

        // Without prevBitmap, expensiveBitmap is returned as it is, or scaled when a target height
        // was given.
        return expensiveBitmap;
    }
}
