/*
 * Loads an image from an HTTP URL or a local file path, decodes it downsampled by a power-of-two
 * sample size so it fits a target size, passes it to RSBlur.blur and shows it centre-cropped in a
 * SimpleDraweeView. The two setBlur methods chain these steps in an Rx pipeline. The view is
 * measured on the main thread, and decoding and blurring run on a background scheduler. Null
 * results are dropped, and the bitmap is set back on the main thread. Failures become null returns
 * or printed stack traces, never exceptions thrown to the caller.
 */
package com.quavatro.cyvozo.base.ui.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Pair;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageutils.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RsBitmapUtil {

    private static final String TAG = RsBitmapUtil.class.getSimpleName();
    /**
     * Read buffer size for parseAndResizeBitmapForBlur; every call copies the stream through
     * its own 2 KB array of this length.
     */
    private static final byte[] BUF = new byte[2048];

    /**
     * Returns the Subscription so the caller can unsubscribe before the pipeline finishes.
     */
    public static Subscription setBlurIntoSimpleView(final SimpleDraweeView view, final String url, final int radius){
        // Capture holders carry the size measured in the main-thread step into the background
        // decode step, since the anonymous classes can only reference final locals.
        final Capture<Integer> desWidth = Capture.of(null);
        final Capture<Integer> desHeight = Capture.of(null);
       // The first observeOn puts the size read on the main thread; the later
       // observeOn(Schedulers.computation()) moves download, decode and blur off it.
       return Observable.just(url).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                // The target is a quarter of the view size. A view not yet laid out (size 0) falls
                // back to the display widthPixels, and the height falls back to widthPixels too.
                // Example: on a 1080-pixel-wide display an unmeasured view gives a 270 x 270
                // target.
                desWidth.set(((view.getWidth() > 0) ? view.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels)/4);
                desHeight.set(((view.getHeight() > 0) ? view.getHeight() : Resources.getSystem().getDisplayMetrics().widthPixels)/4);
            }
        }).observeOn(Schedulers.computation()).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                // Passing true makes the parser close the stream itself.
                return getBitmapFromNetAndCompress(url,true,new Pair<>(desWidth.get(),desHeight.get()));
            }
        }).filter(new Func1<Bitmap, Boolean>() {
            @Override
            public Boolean call(Bitmap bitmap) {
                // A failed download or decode yields null, which is dropped here, so the pipeline
                // completes without touching the view.
                return bitmap != null;
            }
        }).doOnNext(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                // Runs on the computation thread. The bitmap passed here is the same object set on
                // the view below, and the return value of RSBlur.blur is not used.
                RSBlur.blur(view.getContext(),bitmap,radius);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageBitmap(bitmap);
            }
        }).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // An exception from any step above ends the pipeline here and is only printed; the
                // view keeps its current image.
                e.printStackTrace();
            }

            @Override
            public void onNext(Bitmap bitmap) {}
        });

    }

    /**
     * Copies the whole stream into memory, reads the image size from those bytes, then decodes
     * with the smallest power-of-two inSampleSize that brings both sides within desPair, whose
     * values must be non-null. Returns null on a read error, unreadable dimensions or
     * OutOfMemoryError. The stream is closed here only when client is true.
     */
    public static Bitmap parseAndResizeBitmapForBlur(InputStream is,boolean client,Pair<Integer, Integer> desPair) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(32768);
        byte[] data = null;
        try{
            int count;
            // The loop stops as soon as read returns a value that is not positive, so end of
            // stream (-1) ends it.
            for(byte[] buf = new byte[BUF.length]; (count = is.read(buf)) > 0; baos.write(buf, 0, count));
            baos.flush();
            data = baos.toByteArray();
        } catch (IOException e) {
            return null;
        }finally{
            if(client){
                closeQuietly(is);
            }
            closeQuietly(baos);
        }

        if(data == null) {
            return null;
        }
        // Fresco's decodeDimensions reads width and height from the encoded bytes; a null result
        // ends the method with null.
        Pair<Integer, Integer> dimenPair = BitmapUtil.decodeDimensions(data);
        if(dimenPair == null) {
            return null;
        }

        // Doubles scale until each side divided by it fits. Example: a 1920 x 1080 image with a
        // 270 x 270 target tries 1, 2 and 4, then 8 gives 240 x 135, so scale is 8.
        int scale;
        for(scale = 1; dimenPair.first / scale > desPair.first || dimenPair.second / scale > desPair.second; scale <<= 1) {
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inSampleSize = scale;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try{
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            return null;
        }

    }

    /**
     * Opens an HTTP connection and hands its stream to parseAndResizeBitmapForBlur, forwarding
     * ifClose as the client flag. Returns null for a malformed URL or any IOException, including
     * the one getInputStream throws for an error response.
     */
    public static Bitmap getBitmapFromNetAndCompress(String strURL, boolean ifClose, Pair<Integer, Integer> desPair) {
        URL url  = null;
        Bitmap bitmap = null;
        InputStream is = null;
        HttpURLConnection con = null;
        try{
            url = new URL(strURL);
            con = (HttpURLConnection)url.openConnection();
            con.connect();
            is = con.getInputStream();
            bitmap = parseAndResizeBitmapForBlur(is,ifClose,desPair);
        }catch (MalformedURLException e) {
            e.printStackTrace();
        } catch(IOException e1) {
            e1.printStackTrace();
        }finally{
            // Closes the stream and disconnects here whatever ifClose says, so a stream the parser
            // already closed is closed again.
            if(is != null) {
                try {
                    is.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(con != null) {
                con.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Same connection handling as getBitmapFromNetAndCompress, but decodes the stream directly at
     * full size with no sampling.
     */
    public static Bitmap getBitmapFromNet(String strURL) {
        URL url  = null;
        Bitmap bitmap = null;
        InputStream is = null;
        HttpURLConnection con = null;

        try{
            url = new URL(strURL);
            con = (HttpURLConnection)url.openConnection();
            con.connect();
            is = con.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(is,(Rect)null,options);
        }catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (IOException e1) {
            e1.printStackTrace();
        }finally{
            if(is != null) {
                try {
                    is.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(con != null) {
                con.disconnect();
            }

        }

        return bitmap;
    }

    /**
     * Ignores null and prints a failing close instead of throwing it, which suits the finally
     * blocks above.
     */
    public static void closeQuietly(Closeable closeable) {
        try{
            if(closeable != null) {
                closeable.close();
            }
        }catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes two passes over the file: a bounds-only decode for the size, then a full decode whose
     * power-of-two inSampleSize halves both sides until they fit.
     */
    public static Bitmap getBitmap(String pathName, int destWidth, int destHeight) {
        BitmapFactory.Options optionsTemp = new BitmapFactory.Options();
        optionsTemp.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, optionsTemp);
        int scale = 1;
        int scaleWidth = optionsTemp.outWidth;
        int scaleHeight = optionsTemp.outHeight;

        // Example: a 4000 x 3000 file with a 200 x 200 target halves to 2000, 1000, 500, 250 and
        // 125 wide, leaving scale 32.
        for(; scaleHeight > destHeight || scaleWidth > destWidth; scale *= 2) {
            scaleWidth /= 2;
            scaleHeight /= 2;
        }

        // The same Options object is reused, so bounds-only mode must be switched off before the
        // real decode.
        optionsTemp.inJustDecodeBounds = false;
        optionsTemp.inSampleSize = scale;
        optionsTemp.inPreferredConfig = Bitmap.Config.ARGB_8888;

        return BitmapFactory.decodeFile(pathName, optionsTemp);
    }

    public static boolean isBitmapAvailable(Bitmap bitmap) {
        return bitmap != null && !"".equals(bitmap) && !bitmap.isRecycled();
    }

    /**
     * Same pipeline as setBlurIntoSimpleView, but it decodes a local file through getBitmap on the
     * io scheduler.
     */
    public static Subscription setLocalBlurIntoSimpleView(final SimpleDraweeView view, final String localUrl, final int radius){
        final Capture<Integer> desWidth = Capture.of(null);
        final Capture<Integer> desHeight = Capture.of(null);
        return Observable.just(localUrl).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                // Uses a quarter of the view size, or 200 pixels per side before layout; an 800 x
                // 600 view gives 200 x 150.
                desWidth.set(view.getWidth() >0?view.getWidth()/4:200);
                desHeight.set(view.getHeight()>0?view.getHeight()/4:200);
            }
        }).observeOn(Schedulers.io()).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String path) {
                // localUrl goes to BitmapFactory.decodeFile, so it must be a file system path.
                return getBitmap(localUrl,desWidth.get(),desHeight.get());
            }
        }).filter(new Func1<Bitmap, Boolean>() {
            @Override
            public Boolean call(Bitmap bitmap) {
                return bitmap != null;
            }
        }).doOnNext(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                RSBlur.blur(view.getContext(),bitmap,radius);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageBitmap(bitmap);
            }
        }).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Bitmap bitmap) {}
        });

    }


}
