/*
 * Shrinks bitmaps by re-encoding them as full-quality JPEG, reading only the encoded size, and
 * decoding again with a whole-number sample size taken from the longer side against a target box.
 * scaleAndCompress then passes the result through compressToSizeLimit, which lowers JPEG quality
 * in steps until the data fits about 200 KB. scaleBitmap stops after the sampled decode.
 */
package com.pelvonia.amino.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImaZipUtil {

  public static Bitmap scaleAndCompress(Bitmap originBitmap, float blankWidth,
      float blankHeight) {
    //设置默认缩放比例1
    int mScale = 1;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    options.inPurgeable = true;
    options.inInputShareable = true;
    //按照图片本身的大小和受限的理想大小，计算实际的缩放比例
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    byte[] data = baos.toByteArray();
    BitmapFactory.decodeByteArray(data, 0, data.length, options);
    options.inJustDecodeBounds = false;
    int imageHeight = options.outHeight;
    int imageWidth = options.outWidth;
    // Square images match neither branch and keep a scale of 1. For example, 4000x3000 against
    // width 1000 gives 4, so roughly 1000x750; a width of 2500 gives 2.5, which is cut to 2.
    if (imageWidth > imageHeight && imageWidth > blankWidth) {
      //如果宽度大的话根据宽度固定大小缩放
      mScale = (int) (options.outWidth / blankWidth);
    } else if (imageWidth < imageHeight && imageHeight > blankHeight) {
      //如果高度高的话根据高度固定大小缩放
      mScale = (int) (options.outHeight / blankHeight);
    }
    //mScale一定要大于0
    if (mScale <= 0) {
      mScale = 1;
    }
    // The decoder may round this down to a power of two, so the result can end up larger than the
    // box.
    options.inSampleSize = mScale;
    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    bmp = compressToSizeLimit(bmp);
    return bmp;
  }

  //质量压缩

  /**
   * 如果图片大于200k，就进行质量压缩
   */
  public static Bitmap compressToSizeLimit(Bitmap compressBitmap) {
    int quality = 100;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    compressBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
    // Integer division means 205,000 bytes reads as 200 KB and passes. The first pass repeats
    // quality 100, then tries 90 down to 0, after which the loop stops even if the data is still
    // too large.
    while ((baos.toByteArray().length / 1024 > 200) && quality >= 0) {  //循环判断如果压缩后图片是否大于200k,大于继续压缩
      baos.reset();//重置baos即清空baos
      compressBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//按quality压缩，把压缩后的数据存放到baos中
      quality -= 10;//每次都减少10
    }
    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
    // Returns a new bitmap decoded from the last encoding rather than the bitmap passed in.
    Bitmap bitmap = BitmapFactory.decodeStream(bais, null, null);
    return bitmap;
  }

  public static Bitmap scaleBitmap(Bitmap originBitmap, float blankWidth, float blankHeight) {
    //设置默认缩放比例1
    int mScale = 1;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    options.inPurgeable = true;
    options.inInputShareable = true;
    //按照图片本身的大小和受限的理想大小，计算实际的缩放比例
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    byte[] data = baos.toByteArray();
    BitmapFactory.decodeByteArray(data, 0, data.length, options);
    options.inJustDecodeBounds = false;
    int imageHeight = options.outHeight;
    int imageWidth = options.outWidth;
    if (imageWidth > imageHeight && imageWidth > blankWidth) {
      //如果宽度大的话根据宽度固定大小缩放
      mScale = (int) (options.outWidth / blankWidth);
    } else if (imageWidth < imageHeight && imageHeight > blankHeight) {
      //如果高度高的话根据高度固定大小缩放
      mScale = (int) (options.outHeight / blankHeight);
    }
    //mScale一定要大于0
    if (mScale <= 0) {
      mScale = 1;
    }
    options.inSampleSize = mScale;
    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    return bmp;
  }
}
