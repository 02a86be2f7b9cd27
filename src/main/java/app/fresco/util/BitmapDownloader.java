/*
 * Loads images over HTTP and turns them into bitmaps, either at full size or reduced to fit a
 * requested width and height. Both download methods open an HttpURLConnection, read its stream and
 * always close the stream and disconnect in a finally block. The sampled path hands the stream to
 * decodeSampledBitmap, which buffers every byte, reads the image dimensions and decodes with a
 * power-of-two sample size. Failures are caught and end in a null result rather than an exception.
 */
package app.fresco.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.facebook.imageutils.BitmapUtil;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import app.base.io.IoUtils;

public class BitmapDownloader {

    /**
     * Returns null when the URL is malformed, the connection or read throws an IOException, or
     * BitmapFactory cannot decode the stream; no timeouts are set here.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            URL urlUrl = new URL(url);
            //尝试着去进行连接
            conn = (HttpURLConnection) urlUrl.openConnection();
            conn.connect();
            in = conn.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();//图片属性
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // ARGB_8888 keeps four bytes per pixel, so the image is decoded at full resolution
            // without any sampling.
            bitmap = BitmapFactory.decodeStream(in, null, options);
            //将得到的数据转化为Bitmap
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {//关闭连接
            // Cleanup runs on success and failure alike; close errors are only printed so the
            // decoded bitmap is still returned.
            if (in != null) {
                try {
                    in.close();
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

    // 将截取到的InputStream转为Bitmap
    public static Bitmap downloadSampledBitmap(String url, boolean isAutoCloseStream, Pair<Integer,Integer> size) {
        Bitmap bitmap = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        try {

            URL urlUrl = new URL(url);
            // Connect and read timeouts are both five seconds; a timeout surfaces as an
            // IOException and yields null.
            conn = (HttpURLConnection) urlUrl.openConnection();
            // 设置连接超时时间
            conn.setConnectTimeout(5 * 1000);
            // 设置读取超时时间
            conn.setReadTimeout(5 * 1000);
            // 连接
            conn.connect();
            // 获取获取截取到的流
            in = conn.getInputStream();
            // The stream is closed again in the finally block below whatever isAutoCloseStream
            // says.
            bitmap = decodeSampledBitmap(in, isAutoCloseStream, size);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭连接
            if (in != null) {
                try {
                    in.close();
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
     * True only for a non-null bitmap that has not been recycled; the bitmap is logged before the
     * check.
     */
    public static boolean isBitmapAvailable(Bitmap bitmap) {

        IKLog.d("isBitmapAvailable:bitmap:" + bitmap);
        return bitmap != null && !"".equals(bitmap) && !bitmap.isRecycled();
    }

    // 默认保存ARGB_8888图片
    @Nullable
    public static Bitmap decodeSampledBitmap(InputStream is, boolean isAutoCloseStream, Pair<Integer,Integer> size) {
        // The whole stream is copied into memory first because the bytes are decoded twice: once
        // for the dimensions and once for the pixels.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(32 * 1024);
        byte[] buffer = new byte[2048];
        byte[] data = null;
        try {
            int len = -1;
            // Reading stops at end of stream (-1); an IOException leaves data null, so the method
            // returns null.
            while ((len = is.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            bos.flush();

            data = bos.toByteArray();

        } catch (IOException e) {

        } finally {
            if (isAutoCloseStream) {
                IoUtils.close(is); // 关闭InputStream
            }
            IoUtils.close(bos); // 关闭ByteArrayOutputStream
        }

        if (data == null) return null;

        // A null result means the header could not be parsed, and no decode is attempted.
        Pair<Integer,Integer> wh = BitmapUtil.decodeDimensions(data);
        if (wh == null) return null;

        // halve the resolution until the image fits into the requested size
        int inSampleSize = 1;
        // Doubles the sample size until both scaled sides fit; for a 1000x800 image and a 300x300
        // size, 1 gives 1000, 2 gives 500, 4 gives 250x200, so 4 is used; size must not be null.
        while (wh.first / inSampleSize > size.first || wh.second / inSampleSize > size.second) {
            inSampleSize <<= 1;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap resultBitmap = null;
        try {

            // Any OutOfMemoryError during decoding is swallowed, so null can mean either a decode
            // failure or a lack of memory.
            resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                    options);

        } catch (OutOfMemoryError e2) {

        }
        return resultBitmap;
    }

}
